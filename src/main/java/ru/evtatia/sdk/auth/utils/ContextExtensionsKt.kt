package ru.evtatia.sdk.auth.utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri

import java.net.URLEncoder

import kotlinx.coroutines.channels.h_2

import notice.Notice

import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.logging.LogAction
import ru.evtatia.sdk.logging.LogConfig

/**
 * The utility function tries to call specified phone number.
 *
 * @param phoneNumber The phone number to call.
 * @param notices The channel to send errors to, if the dialing activity is not found.
 */
internal suspend fun Context.callPhone(
    phoneNumber: String,
    notices: h_2<Notice>
) {
    try {
        // Uri.fromParts escapes the number, so characters such as '#' stay part of the number
        // instead of starting a fragment.
        val intent = Intent(
            Intent.ACTION_DIAL,
            Uri.fromParts("tel", phoneNumber, null)
        )
        // Throws when no dialer is installed, and the user then gets an error notice instead of a
        // crash.
        startActivity(intent)
    } catch (e: ActivityNotFoundException) {
        val error = getString(R.string.auth_error_no_dialer)
        notices.o(Notice.error(error))
    }
}

/**
 * Recursively unwraps ContextWrappers until original [Activity] is found.
 *
 * @return The Activity or `null` if no activity is available.
 */
internal fun Context.findActivity(): Activity? {
    var curContext = this
    // Stops at the first Activity. A Context that is neither an Activity nor a ContextWrapper ends
    // the loop and yields null.
    while (curContext !is Activity && curContext is ContextWrapper) {
        curContext = curContext.baseContext
    }
    return curContext as? Activity
}

/**
 * The utility function tries to open the app page in an app store.
 *
 * @param packageName The application package.
 * @param notices The channel to send errors to, if no app store is found.
 */
internal suspend fun Context.goToStore(
    packageName: String,
    notices: h_2<Notice>
) {
    try {
        startActivity(
            Intent(
                Intent.ACTION_VIEW,
                Uri.parse("market://details?id=$packageName")
            )
        )
    } catch (ex: ActivityNotFoundException) {
        val marketLog = LogAction(javaClass.name, "activity for market:// not found", ex)
        if (LogConfig.enabled) {
            marketLog()
        }
        try {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("appmarket://details?id=$packageName")
                )
            )
        } catch (ex: ActivityNotFoundException) {
            val appMarketLog = LogAction(javaClass.name, "activity for appmarket:// not found", ex)
            if (LogConfig.enabled) {
                appMarketLog()
            }
            getString(R.string.auth_error_no_app_market)
                .let {
                    noticeError(notices, it)
                }
        }
    } catch (e: IllegalStateException) {
        // An IllegalStateException is only logged, and only when logging is enabled. No notice is
        // sent.
        val errorLog = LogAction(javaClass.name, "error", e)
        if (LogConfig.enabled) {
            errorLog()
        }
    }
}

/**
 * The utility function checks if the app is installed on a device.
 *
 * @param applicationPackage The application package.
 */
internal fun Context.isAppInstalled(applicationPackage: String): Boolean = try {
    // A missing package throws NameNotFoundException, which is reported as false.
    packageManager.getPackageInfo(applicationPackage, 0) != null
} catch (e: PackageManager.NameNotFoundException) {
    false
}

/**
 * The function allow to send email with [subject] and [text].
 *
 * @param email The email address.
 * @param subject The email subject.
 * @param text The email text.
 * @param notices The channel to send errors to, if the email activity is not found.
 */
internal suspend fun Context.sendEmail(
    email: String,
    subject: String? = null,
    text: String? = null,
    notices: h_2<Notice>
) {
    try {
        val subjectQuery = subject?.encodeEmailParam()?.let { "subject=$it" }
        val bodyQuery = text?.encodeEmailParam()?.let { "body=$it" }

        val mailtoPrefix = "mailto:$email"
        val emailUri = buildString {
            append(mailtoPrefix)
            append(
                listOfNotNull(subjectQuery, bodyQuery)
                    .joinToString(
                        separator = "&",
                        prefix = "?"
                    )
            )
        }

        startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse(emailUri)))
    } catch (e: ActivityNotFoundException) {
        val error = getString(R.string.auth_error_no_email_client)
        notices.o(Notice.error(error))
    }
}

// Функция для кодирования значений с использованием %20 для пробелов
/*
Эта функция выполняет двухэтапное кодирование:

Сначала использует стандартный URLEncoder.encode для кодирования текста.
Затем заменяет все символы + на %20, что обеспечивает корректное отображение пробелов.
 */
private fun String.encodeEmailParam(): String {
    // URLEncoder turns spaces into '+', which mail clients may show literally. A literal '+' in
    // the input has already been encoded as %2B here, so the replacement never touches it.
    val encoded = URLEncoder.encode(this, "UTF-8")
    // Заменяем + на %20 (пробел)
    return encoded.replace("+", "%20")
}
