import android.content.Intent
import android.provider.Telephony.Sms.Intents.SMS_RECEIVED_ACTION
import com.android.internal.telephony.GsmAlphabet
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MissingPluginException
import io.flutter.plugin.common.PlatformException
import jmcb.jmcb.com.JMCB.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.time.Instant

/** Starts the app and plays Dart: calls each of -Dmethods=a,b, then broadcasts -Dsms=sender:text. */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val messenger = activity.flutterEngine.dartExecutor.binaryMessenger
        messenger.listen("com.jjit.jmobile/sms") { println("${it.method}: ${it.arguments}") }
        for (method in System.getProperty("methods")?.split(',').orEmpty()) {
            val reply = try {
                messenger.send("com.jjit.jmobile", MethodCall(method, null))
            } catch (e: MissingPluginException) {
                "not implemented"
            } catch (e: PlatformException) {
                "error ${e.code}: ${e.message} (${e.details})"
            }
            println("$method -> $reply")
        }
        val (sender, text) = System.getProperty("sms")?.split(':', limit = 2) ?: return
        val now = Instant.now().toString().filter(Char::isDigit).substring(2, 14)
        activity.sendBroadcast(smsReceived(smsDeliverPdu(sender, text, now, "4917000000")))
        ShadowLooper.idleMainLooper()
    }
}

/** A 3GPP SMS-DELIVER PDU in GSM 7-bit; numbers in international digits, time as yyMMddHHmmss UTC. */
fun smsDeliverPdu(sender: String, text: String, time: String, serviceCentre: String) =
    "%02X91%s04%02X91%s0000%s00".format((serviceCentre.length + 1) / 2 + 1, semiOctets(serviceCentre),
        sender.length, semiOctets(sender), semiOctets(time)).hexToByteArray() + GsmAlphabet.stringToGsm7BitPacked(text)

private fun semiOctets(digits: String) =
    digits.padEnd(digits.length + digits.length % 2, 'F').chunked(2).joinToString("") { it.reversed() }

fun smsReceived(vararg pdus: ByteArray) = Intent(SMS_RECEIVED_ACTION).putExtra("pdus", arrayOf<Any>(*pdus)).putExtra("format", "3gpp")
