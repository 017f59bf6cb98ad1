/*
 * Collects static helpers for an image-cropping screen: a chooser that combines camera capture and
 * gallery picking, checks on whether camera or storage permission must be requested first, and the
 * uri a camera should write to. Other helpers copy a stream into a file, reserve a unique temp
 * file in the cache directory, memory-map a content uri, rebuild a parcelable from bytes, map
 * primitive classes to their wrappers, and encode bytes as Base64 or hex. The chooser calls the
 * camera permission check and the result-uri helper before it queries the package manager. The
 * other helpers do not depend on each other.
 */
package ui

import android.content.ComponentName
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Parcel
import android.os.ParcelFileDescriptor
import android.os.Parcelable
import android.os.StrictMode
import android.util.Log
import androidx.appcompat.app.AppCompatActivity as BaseActivity
import com.canhub.cropper.CropImageActivity
import com.google.android.gms.common.internal.Preconditions
import com.dallazo.samedayphoto.R
import com.canhub.cropper.CropImage.ActivityResult as CropImageResult
import crop.ResolveInfoComparator
import hex.HexDigits
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.nio.MappedByteBuffer
import java.nio.channels.FileChannel
import java.nio.charset.StandardCharsets
import java.util.ArrayList
import java.util.Base64
import java.util.Collections
import kotlin.jvm.internal.ClassReference
import com.google.android.gms.common.internal.safeparcel.SafeParcelable as ParcelData
import androidx.core.content.FileProvider as FileUriProvider
import state.SharedInstance

object CropImageHelper {
    @JvmField var requestCount: Int = 0
    @JvmField var sharedInstance: SharedInstance? = null

    /**
     * Throws IllegalArgumentException naming the argument when value is below zero; zero passes.
     */
    @JvmStatic fun checkNonNegative(value: Int, name: String) {
        if (value < 0) {
            throw IllegalArgumentException("$name cannot be negative but was: $value")
        }
    }

    // Rebuilds a parcelable from its marshalled bytes.
    @JvmStatic fun parseParcelable(bytes: ByteArray, creator: Parcelable.Creator<*>): ParcelData {
        Preconditions.checkNotNull(creator)
        val parcel = Parcel.obtain()
        parcel.unmarshall(bytes, 0, bytes.size)
        // Unmarshalling leaves the read position at the end of the data, so it is reset to 0
        // before the creator reads any fields.
        parcel.setDataPosition(0)
        // The cast throws ClassCastException if the creator produces something that is not a
        // SafeParcelable.
        val createFromParcel = creator.createFromParcel(parcel) as ParcelData
        parcel.recycle()
        return createFromParcel
    }

    @JvmStatic fun getCropResult(data: Intent?): CropImageResult? {
        // The safe cast means null comes back for a missing intent, a missing extra or an extra of
        // another type.
        if (data != null) return data.getParcelableExtra<Parcelable>("CROP_IMAGE_EXTRA_RESULT") as? CropImageResult
        return null
    }

    /**
     * The file name is fixed, so each capture overwrites the previous picture at the same
     * location.
     */
    @JvmStatic fun getPickImageResultUri(context: CropImageActivity): Uri {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val cacheDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
            var uri = try {
                // From Q onward a content uri is built with the authority package name plus
                // ".cropper.fileprovider"; if FileProvider throws, the catch returns a file uri
                // for the same path.
                FileUriProvider.getUriForFile(context, "${context.packageName}.cropper.fileprovider",
                    File(cacheDir!!.path, "pickImageResult.jpeg"))
            } catch (e: Exception) {
                // A null files directory makes the first !! throw inside the try, and this !! then
                // throws out of the method.
                Uri.fromFile(File(cacheDir!!.path, "pickImageResult.jpeg"))
            }
            return uri
        } else {
            // Below Q the picture goes to the external cache directory; checkNotNull throws
            // IllegalStateException when that directory is null.
            var cacheDir = checkNotNull(context.externalCacheDir)
            return Uri.fromFile(File(cacheDir.path, "pickImageResult.jpeg"))
        }
    }

    @JvmStatic fun getDefaultPreferences(context: BaseActivity): SharedPreferences {
        // The name matches the default preferences naming, e.g. com.example.app becomes
        // com.example.app_preferences.
        val packageName = "${context.packageName}_preferences"
        return context.getSharedPreferences(packageName, Context.MODE_PRIVATE)
    }

    /**
     * Replaces a primitive class with its boxed counterpart, e.g. int becomes java.lang.Integer
     * and void becomes Void; any other class is returned unchanged.
     */
    @JvmStatic fun toWrapperClass(reference: ClassReference): Class<*> {
        val className = reference.jClass
        if (className.isPrimitive) when (className.name) {
            "boolean" -> return Boolean::class.javaObjectType
            "int" -> return Integer::class.javaObjectType
            "byte" -> return Byte::class.javaObjectType
            "char" -> return Character::class.javaObjectType
            "long" -> return Long::class.javaObjectType
            "short" -> return Short::class.javaObjectType
            "float" -> return Float::class.javaObjectType
            "double" -> return Double::class.javaObjectType
            "void" -> return Void::class.java
        }
        return className
    }

    @JvmStatic fun copyStreamToFile(file: File, stream: InputStream): Boolean {
        // Disk writes are allowed on this thread for the copy; the previous policy is kept and
        // restored in finally.
        val isStrictMode = StrictMode.allowThreadDiskWrites()
        var output: FileOutputStream? = null
        try {
            // append=false truncates any existing content of the file.
            output = FileOutputStream(file, false)
            val buffer = ByteArray(1024)
            var read: Int
            // Copies up to 1024 bytes per pass until read reports -1 at end of stream; the input
            // stream is left open for the caller.
            while (stream.read(buffer).also { read = it } != -1) {
                output.write(buffer, 0, read)
            }
            // True only after the whole stream has been written.
            return true
        } catch (e: IOException) {
            Log.e("TypefaceCompatUtil", "Error copying resource contents to temp file: " + e.message)
            return false
        } finally {
            // Close failures are ignored.
            try {
                output?.close()
            } catch (e: IOException) {
            }
            // Restored even when copying fails, so the thread's original StrictMode policy always
            // comes back.
            StrictMode.setThreadPolicy(isStrictMode)
        }
    }

    /**
     * Builds names unique to this process and thread, e.g. .font1234-5678-0, and tries suffixes 0
     * through 99; returns null when there is no cache directory or no name could be created.
     */
    @JvmStatic fun createTempFontFile(context: Context): File? {
        var rootFolder: File? = context.cacheDir ?: return null
        val prefix = ".font${android.os.Process.myPid()}-${android.os.Process.myTid()}-"
        for (i in 0..99) {
            val file = File(rootFolder, prefix + i)
            try {
                // createNewFile returns false if the file already exists; that case and an
                // IOException both move on to the next suffix.
                val isFileCreated = file.createNewFile()
                if (isFileCreated) return file
            } catch (e: IOException) {
            }
        }
        return null
    }

    // True when the manifest declares the camera permission but it has not been granted yet.
    @JvmStatic fun isExplicitCameraPermissionRequired(activity: CropImageActivity): Boolean {
        val packageName = activity.packageName
        try {
            val requestedPermissions = activity.packageManager
                .getPackageInfo(packageName, PackageManager.GET_PERMISSIONS).requestedPermissions
            // An app that requests no permissions cannot need a runtime camera grant.
            if (requestedPermissions == null || requestedPermissions.isEmpty()) {
                return false
            }
            var declared = false
            for (permission in requestedPermissions) {
                if (permission == "android.permission.CAMERA") {
                    declared = true
                    break
                }
            }
            if (!declared) {
                return false
            }
        } catch (e: PackageManager.NameNotFoundException) {
            // If the package lookup fails, the camera is treated as usable without asking.
            return false
        }
        return activity.checkSelfPermission("android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED
    }

    // True when storage permission is missing and the uri cannot be opened without it.
    @JvmStatic fun isUriRequiresPermissions(activity: CropImageActivity, uri: Uri): Boolean {
        if (activity.checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            try {
                // Opening and closing a stream is only a probe: any exception means the uri cannot
                // be read without the permission.
                val stream = activity.contentResolver.openInputStream(uri)
                stream?.close()
            } catch (e: Exception) {
                return true
            }
        }
        // When the permission is already granted, the uri is never probed.
        return false
    }

    /**
     * Maps the whole content read-only. Only IOException is caught and turned into null, and a
     * null descriptor also yields null. The descriptor and the channel are both closed by use, and
     * the mapping remains usable after its channel closes.
     */
    @JvmStatic fun mapFileToBuffer(context: Context, uri: Uri): MappedByteBuffer? {
        val contentResolver: ContentResolver = context.contentResolver
        try {
            val parcelFileDescriptor: ParcelFileDescriptor? = contentResolver.openFileDescriptor(uri, "r", null)
            return parcelFileDescriptor?.let {
                parcelFileDescriptor?.use {
                    val fileChannelBuffer = FileInputStream(parcelFileDescriptor.fileDescriptor).channel
                    fileChannelBuffer.use {
                        fileChannelBuffer.map(FileChannel.MapMode.READ_ONLY, 0, fileChannelBuffer.size())
                    }
                }
            }
        } catch (ioe: IOException) {
            return null
        }
    }

    // Offers camera apps (when allowed) and up to two gallery apps in one chooser.
    @JvmStatic fun startPickImageChooser(activity: CropImageActivity) {
        val title = activity.getString(R.string.pick_image_intent_chooser_title)
        val allIntents = ArrayList<Intent>()
        val packageManager = activity.packageManager
        // Camera entries are added only when no runtime camera permission is still outstanding.
        if (!isExplicitCameraPermissionRequired(activity)) {
            val cameraIntents = ArrayList<Intent>()
            // Every camera intent carries this same output uri.
            val outputFileUri = getPickImageResultUri(activity)
            val captureIntent = Intent("android.media.action.IMAGE_CAPTURE")
            val cameraActivities: List<ResolveInfo> = packageManager.queryIntentActivities(captureIntent, 0)
            for (info in cameraActivities) {
                // Each resolving activity gets its own copy pinned to its component, so every
                // camera app appears separately.
                val intent = Intent(captureIntent)
                val activityInfo = info.activityInfo
                intent.setComponent(ComponentName(activityInfo.packageName, activityInfo.name))
                intent.setPackage(info.activityInfo.packageName)
                intent.putExtra("output", outputFileUri)
                cameraIntents.add(intent)
            }
            // If nothing resolves, the generic intent is kept so that the camera branch still
            // contributes an entry.
            if (cameraIntents.isEmpty()) {
                cameraIntents.add(captureIntent)
            }
            allIntents.addAll(cameraIntents)
        }
        val galleryIntents = ArrayList<Intent>()
        val galleryIntent = Intent("android.intent.action.GET_CONTENT")
        galleryIntent.setType("image/*")
        galleryIntent.addCategory("android.intent.category.OPENABLE")
        var galleryActivities: MutableList<ResolveInfo> = packageManager.queryIntentActivities(galleryIntent, 0)
        // On API 29 and later, when more than two gallery handlers exist, they are sorted with
        // ResolveInfoComparator and cut to the first two.
        if (Build.VERSION.SDK_INT >= 29 && galleryActivities.size > 2) {
            if (galleryActivities.size > 1) {
                Collections.sort(galleryActivities, ResolveInfoComparator.INSTANCE)
            }
            galleryActivities = galleryActivities.subList(0, 2)
        }
        for (info in galleryActivities) {
            val intent = Intent(galleryIntent)
            val activityInfo = info.activityInfo
            intent.setComponent(ComponentName(activityInfo.packageName, activityInfo.name))
            intent.setPackage(info.activityInfo.packageName)
            galleryIntents.add(intent)
        }
        // As with the camera branch, the generic intent stands in when no handler resolves, so the
        // gallery list always has at least one entry.
        if (galleryIntents.isEmpty()) {
            galleryIntents.add(galleryIntent)
        }
        allIntents.addAll(galleryIntents)
        // The last intent is always a gallery one and becomes the chooser's main target; the rest
        // go in as initial intents. For example, with two cameras and two galleries the second
        // gallery is the target and three intents are initial.
        val chooserIntent = Intent.createChooser(allIntents.removeAt(allIntents.size - 1), title)
        chooserIntent.putExtra("android.intent.extra.INITIAL_INTENTS", allIntents.toTypedArray<Parcelable>())
        // The result is delivered to the activity with request code 200.
        activity.startActivityForResult(chooserIntent, 200)
    }

    @JvmStatic fun encodeBase64(data: ByteArray?): String?{
        // Uses standard Base64 with padding and no line breaks, e.g. bytes 1,2,3 give AQID; null
        // stays null.
        return if(data == null) null
        else String(Base64.getEncoder().encode(data), charset = StandardCharsets.UTF_8)
    }

    /**
     * Each byte becomes two characters from the HexDigits table, high nibble first, so the output
     * is twice the input length; an empty array gives an empty string.
     */
    @JvmStatic fun encodeHex(data: ByteArray?): String? {
        val alphabet = HexDigits.ALPHABET
        return if (data == null) null
        else if (data.isEmpty()) ""
        else {
            val digits = alphabet.value as ByteArray
            val length = data.size * 2
            val cipherBuffer = ByteArray(length)
            var i = 0
            var j = 0
            while (i < data.size) {
                val byteData = data[i]
                // The byte is sign-extended before the shift, and masking with 15 keeps only the
                // high nibble; e.g. byte -1 becomes int -1, and after ushr 4 and the mask gives
                // index 15, as the low nibble on the next line also does.
                cipherBuffer[j++] = digits[byteData.toInt().ushr(4) and 15]
                cipherBuffer[j++] = digits[byteData.toInt() and 15]
                ++i
            }
            // Each table byte is widened to a char on its own, so the table entries are read as
            // single-byte characters.
            String(cipherBuffer.map { it.toInt().toChar() }.toCharArray())
        }
    }
}
