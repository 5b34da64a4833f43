package jmcb.jmcb.com.JMCB.jplugins

import android.app.ActivityManager
import android.app.ActivityManager.RunningAppProcessInfo
import android.app.KeyguardManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Process
import android.provider.Telephony
import android.telephony.SmsMessage
import support.FlutterPluginBridge

/**
 * This class receives SMS broadcasts while the app is in the foreground and forwards them to the Flutter side
 * */
class SmsBroadcastReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // Every failure is swallowed so a malformed broadcast cannot crash the receiver.
        try {
            // SMS received while locked or in the background are dropped, not queued.
            if (!isAppInForeground(context)) return
            // Get the SMS message.
            if (intent.action == Telephony.Sms.Intents.SMS_RECEIVED_ACTION) {
                val msgs = Telephony.Sms.Intents.getMessagesFromIntent(intent)
                // Group the fragments by sender, keeping the order in which they arrived
                val msgsBySender = msgs.groupBy { it.originatingAddress }
                for ((_, senderMsgs) in msgsBySender) forwardSmsFragments(context, senderMsgs)
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Check whether the app is in foreground or not
     * */
    private fun isAppInForeground(context: Context): Boolean {
        val keyGuardManager = context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
        val isLocked = keyGuardManager.isKeyguardLocked
        // A locked keyguard counts as background even if the process is in the foreground.
        if (isLocked) return false
        val myPID = Process.myPid()
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // A null process list or no entry for this pid gives false.
        return activityManager.runningAppProcesses?.firstOrNull { it.pid == myPID }?.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND
    }

    /**
     * Forward the SMS fragments of one sender as a single message to the Flutter side
     * */
    private fun forwardSmsFragments(context: Context?, messages: List<SmsMessage>) {
        // groupBy never yields an empty list, so index 0 exists; sender, timestamp and status come
        // from the first fragment.
        val sms: MutableMap<String, Any> = buildMessageMap(messages[0])
        for (msgIdx in 1 until messages.size) {
            // Fragments are joined as they are, so whitespace at a split point stays.
            sms["message_body"] = sms["message_body"] as String + messages[msgIdx].messageBody
        }
        val smsMap: HashMap<String, Any> = HashMap()
        smsMap["message"] = sms
        FlutterPluginBridge.PluginRegistry.send(smsMap)
    }

    /**
     * Construct sms message with sms properties.
     */
    private fun buildMessageMap(msg: SmsMessage): HashMap<String, Any> {
        val sms: HashMap<String, Any> = HashMap()
        sms["message_body"] = msg.messageBody
        sms["timestamp"] = msg.timestampMillis.toString()
        sms["originating_address"] = msg.originatingAddress
        sms["status"] = msg.status.toString()
        sms["service_center"] = msg.serviceCenterAddress
        return sms
    }
}
