/*
 * Builds process descriptions for every running process that shares this app's UID, using the
 * activity manager's process list, and finds the calling process among them by pid. If the pid is
 * not in that list, a description is built directly. Each description is filled in through a
 * builder, and its flag byte is set before build. The logging helpers share one tag: info level
 * and above always log, while lower levels log only when the platform enables that tag.
 */
package app.process

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process
import android.util.Log

import crash.ProcessDetails
import crash.ProcessDetailsBuilder
import crash.ProcessDetailsImpl
import support.ArgumentChecks

class ProcessInfoProvider {
    companion object {
        @JvmField
        val defaultInstance = ProcessInfoProvider()

        @JvmField
        val fallbackInstance = ProcessInfoProvider()

        @JvmStatic
        fun getSameUidProcesses(context: Context): ArrayList<ProcessDetails>? {
            val uid = context.applicationInfo.uid
            val name = context.applicationInfo.processName
            val processes = (context.getSystemService("activity") as? ActivityManager)
              ?.runningAppProcesses
                ?.filterNotNull() ?: emptyList()
            return ArrayList(
              processes
                .filter { it.uid == uid }
                .map {
                    val processName = it.processName ?: run {
                        ArgumentChecks.failNull("Null processName")
                        return null
                    }
                    val builder = ProcessDetailsBuilder()
                    builder.processName = processName
                    builder.pid = it.pid
                    builder.importance = it.importance
                    builder.defaultProcess = processName == name
                    // Marks pid, importance and default-process as set.
                    builder.setFlags = (builder.setFlags.toInt() or 7).toByte()
                    builder.build()
                }
            )
        }
    }

    /**
     * Returns the same-UID entry whose pid matches this process. If none matches, it builds one
     * with importance 0, not marked default, and named by a platform call chosen by SDK level, or
     * an empty name when the older call returns null.
     */
    fun getCurrentProcess(context: Context): ProcessDetails {
        val pid = Process.myPid()
        return getSameUidProcesses(context)!!.firstOrNull { (it as ProcessDetailsImpl).pid == pid } ?: run {
            val processName = when {
                Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU -> Process.myProcessName()
                else -> Application.getProcessName() ?: ""
            }
            val builder = ProcessDetailsBuilder()
            builder.processName = processName
            builder.pid = pid
            builder.importance = 0
            builder.defaultProcess = false
            // Marks pid, importance and default-process as set.
            builder.setFlags = (builder.setFlags.toInt() or 7).toByte()
            builder.build()
        }
    }

    fun logDebug(message: String) {
        if (isLoggable(Log.DEBUG)) Log.d("FirebaseCrashlytics", message, null)
    }

    fun logVerbose(message: String) {
        if (isLoggable(Log.VERBOSE)) Log.v("FirebaseCrashlytics", message, null)
    }

    fun logWarning(message: String, throwable: Exception) {
        if (isLoggable(Log.WARN)) Log.w("FirebaseCrashlytics", message, throwable)
    }

    /**
     * Any level at INFO or higher passes at once, so WARN always logs. DEBUG and VERBOSE pass only
     * when the tag is enabled for that level.
     */
    fun isLoggable(level: Int) = Log.INFO <= level || Log.isLoggable("FirebaseCrashlytics", level)
}
