package com.cynonex.lib_common.utils

import android.content.Context
import android.os.Environment
import android.os.StatFs
import android.util.Log
import java.io.BufferedReader
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.Reader
import java.nio.channels.FileChannel
import java.text.DecimalFormat

class FileUtils {
    companion object {
        // 1KB
        const val ONE_KB: Long = 1024

        const val ONE_MB = ONE_KB * ONE_KB

        private const val FILE_COPY_BUFFER_SIZE = ONE_MB * 10

        fun getMemRootDirectory(context: Context): String {
            // Directory getters end with a separator so callers can append a file name directly.
            return context.applicationInfo.dataDir + File.separator
        }

        fun getCacheDir(context: Context): String {
            return context.cacheDir.path + File.separator
        }

        fun getFilesDir(context: Context): String {
            return context.filesDir.path + File.separator
        }

        fun getSharedPrefDir(context: Context): String {
            // This returns the shared_prefs folder under the app data directory, creating it if
            // absent.
            val sharedPrefDir = getMemRootDirectory(context) + "shared_prefs" + File.separator
            makeDir(sharedPrefDir)
            return sharedPrefDir
        }

        fun getSDCardPath(): String {
            return Environment.getExternalStorageDirectory().toString() + File.separator
        }

        // 是否挂载了sdcard卡
        val isMountSDCard: Boolean
            get() {
                // "mounted" is the value of Environment.MEDIA_MOUNTED.
                return ("mounted") ==
                        android.os.Environment.getExternalStorageState()
            }
        /************************
         * 目录操作方法 *
         */
        // 创建目录
        fun makeDir(path: String?): Boolean {
            var flag = false
            var myFilePath = File(path)
            // Returns false when the path already exists, even if it is a directory. It is true
            // only when mkdirs created it.
            flag = if (!myFilePath.exists()) {
                myFilePath.mkdirs()
            } else {
                false
            }
            return flag
        }

        /**
         *
         * 类说明：删除文件夹
         */
        fun deleteDirectory(fileName: String): Boolean {
            var flag = false
            val sm = SecurityManager()
            if (!("" == fileName)) {
                val externalDir = android.os.Environment.getExternalStorageDirectory()
                // fileName is appended directly to the external storage root, so it must begin
                // with a separator, e.g. "/logs". Only direct children are deleted. File.delete
                // reports failure by returning false, so the result does not show whether the
                // entries or the directory were removed.
                var dir = File(externalDir.toString() + fileName)
                sm.checkDelete(dir.toString())
                if (dir.isDirectory){
                    val list = dir.list()
                    try {
                        // 删除目录下所有文件
                        var i: Int
                        i = 0
                        while (i <= list.size - 1) {
                            val tempFile = File(dir.toString() + "/" + list[i])
                            tempFile.delete()
                            i++
                        }
                        // 删除当前目录
                        dir.delete()

                        Log.i("deleteDirectory", fileName)
                        flag = true
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            return flag
        }

        /**
         *
         * 类说明：删除文件, 只能删除文件
         *
         * @param fileName String
         * @return boolean
         */
        fun deleteFile(fileName: String): Boolean {
            var flag = false
            val sm = SecurityManager()
            if ("" != fileName) {
                val file = File(fileName)
                sm.checkDelete(file.toString())
                if (file.isFile) {
                    try {
                        Log.i("deleteFile", fileName)
                        flag = file.delete()
                    } catch (s: SecurityException) {
                        s.printStackTrace()
                    }
                }
            }
            return flag
        }

        /**
         *
         * 类说明：把String写入文件
         *
         * @param context
         * @param fileName
         * @param content
         * @return Boolean 是否写入成功
         */
        fun writeText(context: Context, fileName: String?, content: String?): Boolean {
            var flag = false
            try {
                // A null content returns false before the file is opened, so existing content
                // stays untouched. MODE_PRIVATE replaces any earlier content, and toByteArray
                // encodes as UTF-8.
                content ?: return false
                val outputStream = context.openFileOutput(fileName, Context.MODE_PRIVATE)
                outputStream.use { it.write(content.toByteArray()) }
                flag = true
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return flag
        }

        /**
         *
         * 类说明：读取文件内容到String
         *
         * @param context
         * @param fileName
         * @return String 返回类型
         */
        fun readText(context: Context, fileName: String?): String? {
            // This returns "" when the file cannot be opened and null when reading fails inside
            // readInStream.
            var content: String? = ""
            try {
                val inputStream = context.openFileInput(fileName)
                content = readInStream(inputStream)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return content
        }

        /**
         *
         * 类说明：从输入流中获取String
         *
         * @param inStream
         * @return String 返回类型
         */
        fun readInStream(inStream: FileInputStream): String? {
            var outStream: ByteArrayOutputStream
            try {
                outStream = ByteArrayOutputStream()
                val buffer = ByteArray(512)
                var length = 0
                while ((inStream.read(buffer).also { length = it }) != -1) {
                    outStream.write(buffer, 0, length)
                }
                outStream.close()
                inStream.close()
                // The bytes are decoded with the platform default charset, while writeText encodes
                // with UTF-8.
                return outStream.toString()
            } catch (e: IOException) {
                Log.i("FileTest", (e.message) ?: "")
            } finally {
                try {
                    inStream.close()
                } catch (e: IOException) {
                }
            }

            return null
        }

        /**
         * 根据提供的目录和文件名新建文件对象, 目录不存在时先创建目录
         *
         * @return: File
         */
        fun createFile(floderPath: String?, fileName: String?): File {
            val floder = File(floderPath)
            // Only the folder is created on disk; the returned File for the file itself may not
            // exist yet.
            if (!floder.exists()) {
                floder.mkdirs()
            }
            return File(floderPath, fileName)
        }

        /**
         * 取filepath中的名称
         *
         * @param filePath
         * @return
         */
        fun getFileNameInPath(filePath: String): String {
            var fileName: String
            if (StringUtils.isEmpty(filePath)) {
                fileName = ""
            } else {
                // With no separator, lastIndexOf gives -1 and the +1 makes the start 0, so the
                // whole string is returned. For example, "a/b/c.mp3" gives "c.mp3".
                fileName = filePath.substring(filePath.lastIndexOf(File.separator) + 1)
            }
            return fileName
        }

        /**
         * 取出不带格式化文件名
         *
         * @param filePath
         * @return filename inPath without file format.
         */
        fun getFileNameInPathNoFormat(filePath: String): String {
            if (StringUtils.isEmpty(filePath)) {
                return ""
            } else {
                // The name after the last separator, up to its last '.': "a/b/c.mp3" gives "c". A
                // name with no '.' is kept whole: "a.b/c" gives "c".
                val temp_pos = filePath.lastIndexOf('.')
                val filename = filePath.substring(
                    filePath.lastIndexOf(File.separator) + 1,
                    if (temp_pos > filePath.lastIndexOf(File.separator)) temp_pos else filePath.length
                )
                return filename
            }
        }

        fun getFileFormat(fileName: String): String {
            val format: String

            if (StringUtils.isEmpty(fileName)) {
                return ""
            } else {
                // With no '.', lastIndexOf gives -1, so the whole name is returned. Only the last
                // suffix is kept: "a.tar.gz" gives "gz".
                format = fileName.substring(fileName.lastIndexOf('.') + 1)
                return format
            }
        }

        /**
         * 取得文件大小
         *
         * @return
         */
        fun getFileSize(filePath: String?): Long {
            val file = File(filePath)
            // A missing file reports 0, the same as an empty one.
            return if (file.exists()) {
                file.length()
            } else {
                0
            }
        }

        fun getFileSize(size: Long): String {
            if (size <= 0) {
                return "0"
            }
            val df = DecimalFormat("##.##")
            var format = ""
            val f: Float
            // Sizes below 1024 KB are shown in K, anything larger in M, and "##.##" drops trailing
            // zeros. For example, 1536 gives "1.5K" and 3145728 gives "3M". Zero or negative sizes
            // return "0" with no unit.
            if (size / 1024f < 1024) {
                f = size / 1024f
                format = df.format(f.toDouble()) + "K"
            } else {
                if (size / 1024f >= 1024) {
                    f = size / 1024f
                    format = df.format((f / 1024f).toDouble()) + "M"
                }
            }
            return format
        }

        /**
         * 格式化单位
         *
         * @param size
         * @return
         */
        fun formatFileSize(size: Long): String {
            // "#.00" always prints two decimals and no leading zero: 512 gives "512.00B", 0 gives
            // ".00B", and 1536 gives "1.50KB". Units step by powers of 1024, with "G" used from 1
            // GiB up.
            val df = DecimalFormat("#.00")
            val fileSizeString: String
            if (size < 1024) {
                fileSizeString = df.format(size.toDouble()) + "B"
            } else if (size < 1048576) {
                fileSizeString = df.format(size.toDouble() / 1024) + "KB"
            } else if (size < 1073741824) {
                fileSizeString = df.format(size.toDouble() / 1048576) + "MB"
            } else {
                fileSizeString = df.format(size.toDouble() / 1073741824) + "G"
            }
            return fileSizeString
        }

        /**
         * 取得文件夹大小
         *
         * @param f
         * @return
         */
        fun getDirSize(f: File?): Long {
            f ?: return 0
            if (!f.isDirectory()) return 0
            var size: Long = 0
            // Each subdirectory adds its own File.length() as well as the size of its contents.
            for (file in f.listFiles()) {
                if (file.isFile()) {
                    size += file.length()

                } else if (file.isDirectory()) {
                    size = size + file.length()
                    size += getDirSize(file) // 如果遇到目录则通过递归调用继续统计
                }
            }
            return size
        }

        /**
         * 取得文件个数
         *
         * @param f
         * @return
         */
        fun getFileList(f: File): Long {
            // Each subdirectory entry is replaced by the count of its own contents. A directory
            // with 2 files and one subdirectory holding 3 files gives 3 + 3 - 1 = 5. An empty
            // subdirectory adds nothing, so the result is the number of non-directory entries in
            // the whole tree.
            val flist = f.listFiles()
            var size = flist.size.toLong()
            for (file in flist) {
                if (file.isDirectory()) {
                    size = size + getFileList(file)
                    size--
                }
            }
            return size
        }

        @Throws(IOException::class)
        fun toBytes(input: InputStream): ByteArray {
            val out = ByteArrayOutputStream()
            var temp: Int
            while ((input.read().also { temp = it }) != -1) {
                out.write(temp)
            }
            val buffer = out.toByteArray()
            out.close()
            return buffer
        }

        fun checkFileExists(filePath: String): Boolean {
            // An empty path returns false without touching the file system.
            return if (filePath != "") {
                val file = File(filePath)
                file.exists()
            } else false

        }

        /**
         *取得sdcard的可用空间(KB)
         */
        fun getFreeDiskSpace(): Long {
            val status = android.os.Environment.getExternalStorageState()
            var freeSpace = 0L
            if (status == android.os.Environment.MEDIA_MOUNTED) {
                try {
                    val path = android.os.Environment.getExternalStorageDirectory()
                    val stat = StatFs(path.path)
                    val blockSize = stat.blockSize.toLong()
                    val availableBlocks = stat.availableBlocks.toLong()
                    // The result is in KB: 1000 available blocks of 4096 bytes gives 4000. It is
                    // -1 when storage is not mounted and 0 if StatFs fails.
                    freeSpace = availableBlocks * blockSize / 1024
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            } else {
                return -1
            }
            return freeSpace
        }

        /****************************************************************************************************
         * 类说明：建立目录
         *****************************************************************************************************/

        fun createDirectory(directoryName: String): Boolean {
            var flag = false
            if ("" != directoryName) {
                val externalDir = android.os.Environment.getExternalStorageDirectory()
                // Same prefix rule as deleteDirectory. mkdir creates only the last level, and true
                // is returned for any non-empty name whatever mkdir returns.
                val myFile = File(externalDir.toString() + directoryName)
                myFile.mkdir()
                flag = true
            }
            return flag
        }

        fun writeSignature(buffer: ByteArray?, path: String, fileName: String): Boolean {
            val dir = File(path)
            if (!dir.exists()) {
                dir.mkdirs()
            }
            // path and fileName are concatenated directly, so path must end with a separator. An
            // existing file is overwritten.
            val myCaptureFile = File(path + fileName)
            var bos: FileOutputStream? = null
            try {
                bos = FileOutputStream(myCaptureFile)
                bos!!.write(buffer)
                return true
            } catch (ex: Exception) {
                ex.printStackTrace()
            } finally {
                try {
                    bos?.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
            return false
        }

        @Throws(IOException::class)
        fun copyDirectoryToDirectory(srcDir: File?, destDir: File?) {
            if (srcDir == null) throw NullPointerException("Source must not be null")
            if (srcDir.exists() && !srcDir.isDirectory()) {
                throw IllegalArgumentException("Source '" + srcDir + "' is not a directory")
            }
            if (destDir == null) throw NullPointerException("Destination must not be null")
            if (destDir.exists() && !destDir.isDirectory()) {
                throw IllegalArgumentException("Destination '" + destDir + "' is not a directory")
            }
            // The copy lands in a new subdirectory named after srcDir: copying /x/src into /y
            // gives /y/src.
            copyDirectory(srcDir, File(destDir, srcDir.name), true)
        }

        /**
         * 复制文件夹
         *
         * Copies a whole directory to a new location preserving the file dates.
         *
         *
         * This method copies the specified directory and all its child
         * directories and files to the specified destination.
         * The destination is the new location and name of the directory.
         *
         *
         * The destination directory is created if it does not exist.
         * If the destination directory did exist, then this method merges
         * the source with the destination, with the source taking precedence.
         *
         *
         * <strong>Note:</strong> This method tries to preserve the files' last
         * modified date/times using [File.setLastModified]. However,
         * it is not guaranteed that the operation will succeed.
         * If the modification operation fails, no indication is provided.
         *
         * @param srcDir an existing directory to copy, must not be `null`
         * @param destDir the new directory, must not be `null`
         *
         * @throws NullPointerException if source or destination is `null`
         * @throws IOException if source or destination is invalid
         * @throws IOException if an IO error occurs during copying
        */
        @Throws(IOException::class)
        fun copyDirectory(srcDir: File?, destDir: File?) {
            copyDirectory(srcDir, destDir, true)
        }

        /**
         * Copies a whole directory to a new location.
         *
         *
         * This method copies the contents of the specified source
         * directory to within the specified destination directory.
         *
         *
         * The destination directory is created if it does not exist.
         * If the destination directory did exist, then this method merges
         * the source with the destination, with the source taking precedence.
         *
         *
         * <strong>Note:</strong> Setting <code>preserveFileDate</code> to
         * `true` tries to preserve the files' last modified
         * date/times using [File.setLastModified], however it is
         * not guaranteed that the operation will succeed.
         * If the modification operation fails, no indication is provided.
         *
         * @param srcDir an existing directory to copy, must not be `null`
         * @param destDir the new directory, must not be `null`
         * @param preserveFileDate true if the file date of the copy
         * should be the same as the original
         *
         * @throws NullPointerException if source or destination is `null`
         * @throws IOException if source or destination is invalid
         * @throws IOException if an IO error occurs during copying
         */
        @Throws(IOException::class)
        fun copyDirectory(srcDir: File?, destDir: File?, preserveFileDate: Boolean) {
            // Validate the input parameters
            if (srcDir == null) throw NullPointerException("Source must not be null")
            if (srcDir.exists() && !srcDir.isDirectory()) {
                throw IllegalArgumentException("Source '" + srcDir + "' is not a directory")
            }
            if (destDir == null) throw NullPointerException("Destination must not be null")
            if (destDir.exists() && !destDir.isDirectory()) {
                throw IllegalArgumentException("Destination '" + destDir + "' is not a directory")
            }
            // Canonical paths are compared so that two spellings of one directory, or a symlink to
            // it, count as the same and are refused.
            if (srcDir.canonicalPath == destDir.canonicalPath) {
                throw IOException("Source '" + srcDir + "' and destination '" + destDir + "' are the same")
            }

            // Cater for destination being directory within the source directory
            var exclusionList: MutableList<String>? = null
            // When destDir lies inside srcDir, the destination paths of srcDir's current children
            // are recorded, and any source entry whose own path equals one of them is skipped.
            // Without this the copy would walk into its own output. For example, copying /a into
            // /a/b lists /a/b/x for each child x of /a. The test is a plain string prefix, so a
            // sibling such as /ab also matches /a, but its listed paths never appear under /a.
            if (destDir.canonicalPath.startsWith(srcDir.canonicalPath)) {
                val srcFiles = srcDir.listFiles()
                if (srcFiles != null && srcFiles.size > 0) {
                    exclusionList = ArrayList(srcFiles.size)
                    for (srcFile in srcFiles) {
                        val copiedFile = File(destDir, srcFile.name)
                        exclusionList.add(copiedFile.canonicalPath)
                    }
                }
            }
            doCopyDirectory(srcDir, destDir, preserveFileDate, exclusionList)
        }

        @Throws(IOException::class)
        private fun doCopyDirectory(
                srcDir: File, destDir: File, preserveFileDate: Boolean,
                exclusionList: List<String>?
        ) {
            // The listing is taken before anything is written at this level. Entries created
            // inside destDir during the copy are not seen here.
            val srcFiles = srcDir.listFiles()
            if (srcFiles == null) {  // null if abstract pathname does not denote a directory, or if an I/O error occurs
                throw IOException("Failed to list contents of " + srcDir)
            }
            if (destDir.exists()) {
                if (destDir.isDirectory() == false) {
                    throw IOException("Destination '" + destDir + "' exists but is not a directory")
                }
            } else {
                // mkdirs returns false when something else created the directory in the meantime.
                // The isDirectory check accepts that case instead of failing.
                if (!destDir.mkdirs() && !destDir.isDirectory()) {
                    throw IOException("Destination '" + destDir + "' directory cannot be created")
                }
            }
            if (destDir.canWrite() == false) {
                throw IOException("Destination '" + destDir + "' cannot be written to")
            }
            for (srcFile in srcFiles) {
                val dstFile = File(destDir, srcFile.name)
                if (exclusionList == null || !exclusionList.contains(srcFile.canonicalPath)) {
                    if (srcFile.isDirectory()) {
                        doCopyDirectory(srcFile, dstFile, preserveFileDate, exclusionList)
                    } else {
                        doCopyFile(srcFile, dstFile, preserveFileDate)
                    }
                }
            }

            // Do this last, as the above has probably affected directory metadata
            if (preserveFileDate) {
                destDir.setLastModified(srcDir.lastModified())
            }
        }

        /**
         * Internal copy file method.
         *
         * @param srcFile the validated source file, must not be `null`
         * @param destFile the validated destination file, must not be `null`
         * @param preserveFileDate whether to preserve the file date
         * @throws IOException if an error occurs
         */
        @Throws(IOException::class)
        private fun doCopyFile(srcFile: File, destFile: File, preserveFileDate: Boolean) {
            // An existing directory is never overwritten by a file.
            if (destFile.exists() && destFile.isDirectory()) {
                throw IOException("Destination '" + destFile + "' exists but is a directory")
            }

            var fis: FileInputStream? = null
            var fos: FileOutputStream? = null
            var input: FileChannel? = null
            var output: FileChannel? = null
            try {
                fis = FileInputStream(srcFile)
                // FileOutputStream truncates an existing destination file. This is how the source
                // takes precedence when merging into a directory that already exists.
                fos = FileOutputStream(destFile)
                input = fis!!.getChannel()
                output = fos!!.getChannel()
                val size = input!!.size()
                var pos: Long = 0
                var count: Long
                while (pos < size) {
                    // Each transferFrom call moves at most 10 MB, so a 25 MB file goes over in
                    // chunks of 10, 10 and 5 MB. pos advances by the bytes actually transferred,
                    // so a short transfer is asked again from the new offset.
                    count = if (size - pos > FILE_COPY_BUFFER_SIZE)
                        FILE_COPY_BUFFER_SIZE
                    else
                        size - pos
                    pos += output!!.transferFrom(input, pos, count)
                }
            } finally {
                // Close quietly, ignoring errors on close
                if (output != null) {
                    try {
                        output!!.close()
                    } catch (e: IOException) {
                    }
                }
                if (fos != null) {
                    try {
                        fos!!.close()
                    } catch (e: IOException) {
                    }
                }
                if (input != null) {
                    try {
                        input!!.close()
                    } catch (e: IOException) {
                    }
                }
                if (fis != null) {
                    try {
                        fis!!.close()
                    } catch (e: IOException) {
                    }
                }
            }

            // The lengths are compared only after every channel and stream is closed. This catches
            // a copy that stopped short; the contents themselves are not compared.
            if (srcFile.length() != destFile.length()) {
                throw IOException("Failed to copy full contents from '" + srcFile +
                        "' to '" + destFile + "'")
            }
            if (preserveFileDate) {
                destFile.setLastModified(srcFile.lastModified())
            }
        }

        @Throws(IOException::class)
        fun openInputStream(file: File): FileInputStream {
            // A missing file raises FileNotFoundException; a directory or unreadable file raises
            // IOException.
            if (file.exists()) {
                if (file.isDirectory()) {
                    throw IOException("File '" + file + "' exists but is a directory")
                }
                if (file.canRead() == false) {
                    throw IOException("File '" + file + "' cannot be read")
                }
            } else {
                throw FileNotFoundException("File '" + file + "' does not exist")
            }
            return FileInputStream(file)
        }

        @Throws(IOException::class)
        fun readLines(file: File, encoding: String?): List<String> {
            // The stream opened here is closed here, and errors on close are ignored.
            val `in` = openInputStream(file)
            try {
                return readLines(`in`, encoding)
            } finally {
                try {
                    `in`.close()
                } catch (io: IOException) {
                }

            }
        }

        @Throws(IOException::class)
        fun readLines(file: File): List<String> {
            return readLines(file, null)
        }

        @Throws(IOException::class)
        fun readLines(input: InputStream?): List<String> {
            val reader = InputStreamReader(input)
            return readLines(reader)
        }

        @Throws(IOException::class)
        fun readLines(input: InputStream?, encoding: String?): List<String> {
            // A null encoding falls back to the platform default charset.
            if (encoding == null) {
                return readLines(input)
            } else {
                val reader = InputStreamReader(input, encoding)
                return readLines(reader)
            }
        }

        @Throws(IOException::class)
        fun readLines(input: Reader?): List<String> {
            // The returned lines have no terminators, and an empty input gives an empty list.
            val reader = BufferedReader(input)
            val list = ArrayList<String>()
            var line = reader.readLine()
            while (line != null) {
                list.add(line)
                line = reader.readLine()
            }
            return list
        }

        @Throws(IOException::class)
        fun copyFileFast(from: FileInputStream, to: FileOutputStream) {
            val fc_from = from!!.channel//FileChannel 随机的文件通道
            val fc_to = to!!.channel
            // This is a single transferTo from offset 0, and its returned count is not used. The
            // caller keeps ownership of both streams and must close them.
            fc_from.transferTo(0, fc_from.size(), fc_to)
        }

        // 根据资源文件名称加载json文件
        fun getJsonFromAsset(context: Context, fileName: String?): String {
            val sb = StringBuilder()
            val assets = context.assets
            try {
                // Lines are joined with no newline between them, which suits JSON. An IOException
                // yields the fixed error JSON below with errorcode -1 instead of throwing. A null
                // fileName fails at the !! and is not caught here.
                val bufReader = BufferedReader(InputStreamReader(assets.open(fileName!!), "UTF-8"))
                bufReader.use {
                    var line: String? = null//用来保存获取到的每一行的信息
                    line = bufReader.readLine()
                    while (line != null) {
                        sb.append(line)//将每行信息拼接
                        line = bufReader.readLine()//读取下一行的信息
                    }
                }
            } catch (e: IOException) {
                e.printStackTrace()
                return "{\n" +
                        "  \"errorcode\" : -1,\n" +
                        "  \"requestid\" : \"2017-02-13T06:11:20Z\",\n" +
                        "  \"sn\" : \"1204\",\n" +
                        "  \"errormsg\" : \"暂时不提供演示数据\",\n" +
                        "  \"responseparams\" : \"\"\n" +
                        "}"
            }

            return sb.toString()
        }

    }

}
