/*
 * Creates, copies, moves, deletes and renames files, either on plain paths or inside a Storage
 * Access Framework document tree given by a tree Uri. copy passes the selected paths to
 * CopyPathUtils; paste and move later read the list from ObtainPaths and copy each source, either
 * through FileChannels (paste, pasteDirFiles, copyfile) or through DocumentFile streams
 * (documentsFilepaste, pasteDocumentDirFiles, documentsCopyFile). Static fields carry shared
 * state: isSuccess holds 0 or -1 across recursive folder copies, iscacel lets cancelWhile stop a
 * running copy, and progressListener receives start, progress, finish and fail events. Paths
 * inside a tree are mapped to DocumentFile objects by walking their name segments from the fourth
 * split element on.
 */
package com.example.resoucemanager.utils;

import android.content.Context;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.support.v4.provider.DocumentFile;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.example.resoucemanager.listener.ProgressListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

/**
 * All file operations are static; mContext and value are only stored by the constructor and
 * saveValue and are not read by any method here.
 */
public class FunctionUtils {

    /**
     * Static result slot that delete overwrites as it recurses, so it holds the latest step's
     * result, not a per-call value.
     */
    private static boolean delSuccess;

    public Context mContext;
    public int value;
    /**
     * Cancel flag; copyfile and documentsCopyFile clear it on entry and test it after each chunk,
     * so cancelWhile affects only the copy currently running.
     */
    private static boolean iscacel;
    /**
     * Shared paste status, 0 for success and -1 for failure; the recursive folder walks test it on
     * entry and return at once when it is already -1.
     */
    private static int isSuccess;

    public FunctionUtils(Context context){
        this.mContext = context;
    }

    public void saveValue(int intValue){
        this.value = intValue;
    }


    public static final int NEW_FILE = 1;
    public static final int NEW_FOLDER = 2;
    /**
     * Both copy loops call this listener directly, so setProgressListener must run before any
     * paste or move.
     */
    private static ProgressListener progressListener;

    public static void setProgressListener(ProgressListener SetProgresslistener){
        progressListener = SetProgresslistener;
    }
    /**
     * Returns true when the joined path already exists, whether file or folder, or when
     * createNewFile raises no IOException; it returns false only on that exception.
     */
    public static boolean createNewFile(Context context, String value, String path){
        String newPath = path + File.separator + value;
        Log.i("zxy - - -"," newPath  : " + newPath);
        File newFile = new File(newPath);
        //创建文件并返回判断是否成功
        if (!newFile.exists()) {
            try {
                newFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    /**
     * An existing folder counts as success; an existing plain file at that path makes mkdirs fail,
     * so the result is false; mkdirs also creates missing parent folders.
     */
    public static boolean createNewFolder(Context context, String valueFolder, String path){
        String newPath = path + File.separator + valueFolder;
        Log.i("zxy - - -"," newPath  : " + newPath);
        File newFolder = new File(newPath);
        if (newFolder != null && newFolder.exists()) {
            if (newFolder.isDirectory()) {
                return true;
            }
        }
        //创建文件夹并返回是否成功
        if (newFolder.mkdirs()) {
            return true;
        }
        return false;
    }

    /**
     * Only hands the paths to CopyPathUtils; no file is read or written until paste or move runs.
     */
    public static void copy(Context context, ArrayList<String> selectedPaths){
        CopyPathUtils.getInstance().recordingPaths(selectedPaths);
    }


    /**
     * Copies each listed source into targetPath, then removes the source, and stops at the first
     * non-zero copy result, which it returns. Sources that no longer exist are skipped and leave
     * res unchanged, so an empty list, or one whose sources are all missing, returns -1. Example:
     * source "/a/x.txt" with targetPath "/a" matches "/a/x.txt" and is skipped with res 0, so
     * nothing is copied or deleted.
     */
    public static int move(Context context, Uri uri, String targetPath, boolean isdocuments) throws FileNotFoundException {
        int res = -1;
        ArrayList<String> pathList = CopyPathUtils.getInstance().ObtainPaths();
        for (String sourcePath : pathList){
            File sourcefile = new File(sourcePath);
            // A plain string comparison, so a source already sitting in the target folder is
            // treated as done rather than copied onto itself.
            if (sourcePath.equals(targetPath+File.separator+sourcefile.getName())){
                res = 0;
                continue;
            }
            if (sourcefile.exists()){
                if (isdocuments){
                    res = documentsFilepaste(context, uri,sourcePath,targetPath);
                    if (res != 0){
                        break;
                    }else {
                        // The source is removed only after its copy returned 0; internal paths go
                        // through delete, others through the document tree, and the delete result
                        // does not change res.
                        if (isInternal(new File(sourcePath))){
                            delete(context,new File(sourcePath));
                        }
                        else {
                            documentFileDelete(context,true,uri,sourcePath);
                        }
                        res = 0;
                    }
                }else {
                    res = paste(context,sourcePath,targetPath);
                    if (res != 0){
                        break;
                    }else {
                        if (isInternal(new File(sourcePath))){
                            delete(context,new File(sourcePath));
                        }
                        else {
                            documentFileDelete(context,true,uri,sourcePath);
                        }
                        res = 0;
                    }
                }
            }
        }
        return res;
    }

    private static int paste(Context context, String sourcePath, String targetPath){
        // Reset first, because pasteDirFiles returns at once when isSuccess still holds -1 from an
        // earlier failed paste.
        isSuccess = 0;
        File sourceFile = new File(sourcePath);
        if (!sourceFile.exists()) {
            return -1;
        }
        if (sourceFile.isFile()) {
            isSuccess = pasteSingleFile(context, sourceFile,targetPath);
        } else {
            isSuccess = pasteDirFiles(context, sourceFile,targetPath);
        }
        return isSuccess;
    }

    /**
     * Returns -1 when the recorded list is null or empty. Otherwise it copies each existing source
     * in order and stops at the first -1, returning the last result; a source already inside
     * targetPath counts as 0.
     */
    public static int paste(Context context,Uri uri, String targetPath, boolean isDocuments){
        ArrayList<String> pathList = CopyPathUtils.getInstance().ObtainPaths();
        if (pathList != null && pathList.size() > 0){
            int res = -1;
            for (String sourcePath : pathList){
                File sourcefile = new File(sourcePath);
                if (sourcePath.equals(targetPath+File.separator+sourcefile.getName())){
                    res = 0;
                    continue;
                }
                if (sourcefile.exists()){
                    if (isDocuments){
                        res = documentsFilepaste(context, uri,sourcePath,targetPath);

                    }
                    else {
                        res = paste(context,sourcePath,targetPath);
                    }
                    // Copy results are only 0 or -1, so any value other than -1 means this source
                    // succeeded.
                    if (res != -1){
                        continue;
                    }else {
                        break;
                    }
                }
            }
            return res;
        }
        return -1;
    }

    /**
     * Works the same way as the private paste, but writes through the tree Uri; isSuccess is reset
     * for the same reason.
     */
    public static int documentsFilepaste(Context context, Uri treeUri, String sourcePath, String targetPath) {
        isSuccess = 0;
        File sourceFile = new File(sourcePath);
        if (!sourceFile.exists()) {
            return -1;
        }
        if (sourceFile.isFile()) {
            isSuccess = pasteSingleDocumentsFile(context, treeUri, sourceFile, targetPath);
        } else {
            isSuccess = pasteDocumentDirFiles(context, treeUri, sourceFile, targetPath);
        }
        return isSuccess;
    }



    /**
     * The running copy loop sees the flag after its current chunk, deletes the partial target and
     * returns false; that failure also stops an enclosing folder paste.
     */
    public static void cancelWhile(){
        iscacel = true;
    }

    /**
     * Rejects a source that is missing, not a regular file or unreadable, creates missing parent
     * folders, then streams the source in 1 MiB chunks. Returns true only when the copy finishes
     * without cancel or exception.
     */
    public static boolean copyfile(Context context, File source, File target, Boolean overlay){
        FileChannel inChannel = null;
        FileChannel outChannel = null;

        iscacel = false;

        if (!source.exists()) {
            return false;
        }
        if (!source.isFile()) {
            return false;
        }
        if (!source.canRead()) {
            return false;
        }
        //判断目标文件所在目录是否存在
        if(!target.getParentFile().exists()) {
            //如果目标文件所在的目录不存在，则创建目录
            target.getParentFile().mkdirs();
        }
        //是否覆盖
        if (target.exists() && overlay) {
            // Even without overlay, opening a FileOutputStream on an existing target truncates it,
            // so old contents never survive.
            target.delete();
        }

        try {
            progressListener.onDownloadStart(source.getAbsolutePath(),target.getAbsolutePath());
            //创建输入输出流对象
            inChannel = new FileInputStream(source).getChannel();
            outChannel = new FileOutputStream(target).getChannel();

            ByteBuffer bb = ByteBuffer.allocate(1024 * 1024);
            // Progress reports the cumulative bytes written against the source length. Example: a
            // 2.5 MiB file reports 1048576, 2097152 and then 2621440, each out of 2621440.
            long s = source.length();
            int overalltime = 0;
            // The read happens before the cancel test, so a chunk read after cancelWhile is
            // dropped; read returns -1 at end of file, which ends the loop.
            while (inChannel.read(bb) > 0 && !iscacel) {
                // flip limits the buffer to the bytes just read so only they are written; clear
                // then readies it for the next read.
                bb.flip();
                overalltime += outChannel.write(bb);
                progressListener.onDownloadProgress(overalltime,s);
                bb.clear();
            }

            // On cancel the partial target is removed and neither onDownloadFinish nor
            // onDownloadFail is sent.
            if (iscacel){
                delete(context,target);
                return false;
            }

            progressListener.onDownloadFinish(target.getAbsolutePath());
            // The finally block closes the channels again; closing a channel that is already
            // closed has no effect.
            inChannel.close();
            outChannel.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            progressListener.onDownloadFail();
            return false;
        } finally {
            // Closes the channels on the cancel and failure returns too.
            try {
                if (inChannel != null) {
                    inChannel.close();
                }
                if (outChannel != null) {
                    outChannel.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Recreates dirFile as targetPath/name and copies its tree depth-first, overwriting files that
     * already exist there; the first failure sets isSuccess to -1 and stops every level. Example:
     * /s/A holding B/ and c.txt, pasted to /t, creates /t/A, recurses B into /t/A, and copies
     * c.txt to /t/A/c.txt.
     */
    private static int pasteDirFiles(Context context, File dirFile, String targetPath){
        if (isSuccess == -1){
            return isSuccess;
        }
        if (dirFile.isDirectory()){
            File[] fileLists = dirFile.listFiles();
            // A folder that cannot be listed fails the paste.
            if (fileLists == null){
                isSuccess = -1;
                return isSuccess;
            }
            File targetFile = new File(targetPath + File.separator + dirFile.getName());
            // An existing target folder is reused, and its files are overwritten by copyfile with
            // overlay set.
            if (!targetFile.exists()){
                //文件夹不存在则创建对应文件夹
                isSuccess = targetFile.mkdirs() ? 0 : -1;
                if (isSuccess == -1){
                    return isSuccess;
                }
            }
            for (int i = 0; i < fileLists.length; i++) {
                if (fileLists[i].isDirectory()){
                    String sTargetPath = targetFile.getAbsolutePath();
                    // The new folder becomes the target for the child, so nesting is kept one
                    // level at a time.
                    isSuccess = pasteDirFiles(context,fileLists[i],sTargetPath);
                    if (isSuccess == -1){
                        break;
                    }
                }else {
                    String singleSourcePath = fileLists[i].getAbsolutePath();
                    String singleTargetPath = targetFile.getAbsolutePath() + File.separator + fileLists[i].getName();
                    boolean success = copyfile(context,new File(singleSourcePath),new File(singleTargetPath),true);
                    isSuccess = success ? 0 : -1;
                    if (!success){
                        break;
                    }
                }
            }
        }else {
            isSuccess = pasteSingleFile(context,dirFile,targetPath);
        }
        return isSuccess;
    }

    /**
     * Follows the same walk as pasteDirFiles, but creates folders and files through the tree Uri;
     * whether the target folder exists is still checked with a plain File.
     */
    private static int pasteDocumentDirFiles(Context context, Uri treeUri,  File dirFile, String targetPath){
        if (isSuccess == -1){
            return isSuccess;
        }
        if (dirFile.isDirectory()){
            File[] fileLists = dirFile.listFiles();
            if (fileLists == null){
                isSuccess = -1;
                return isSuccess;
            }
            File targetFile = new File(targetPath + File.separator + dirFile.getName());
            if (!targetFile.exists()){
                //文件夹不存在则创建对应文件夹
                isSuccess = createDocumentDirectory(context,treeUri,targetPath,dirFile.getName()) == null ? -1 : 0;
                if (isSuccess == -1){
                    return isSuccess;
                }
            }
            for (int i = 0; i < fileLists.length; i++) {
                if (fileLists[i].isDirectory()){
                    String sTargetPath = targetFile.getAbsolutePath();
                    isSuccess = pasteDocumentDirFiles(context,treeUri,fileLists[i],sTargetPath);
                    if (isSuccess == -1){
                        break;
                    }
                }else {
                    String singleSourcePath = fileLists[i].getAbsolutePath();
                    String singleTargetPath = targetFile.getAbsolutePath() + File.separator + fileLists[i].getName();
                    boolean success = documentsCopyFile(context,treeUri,new File(singleSourcePath),new File(singleTargetPath));
                    isSuccess = success ? 0 : -1;
                    if (!success){
                        break;
                    }
                }
            }
        }else {
            isSuccess = pasteSingleFile(context,dirFile,targetPath);
        }
        return isSuccess;
    }

    private static int pasteSingleFile(Context context, File sourceFile,String targetPath){
        // The target keeps the source name inside targetPath, and an existing file there is
        // overwritten.
        String singleTargetPath = targetPath + File.separator + sourceFile.getName();
        return copyfile(context, sourceFile,new File(singleTargetPath),true) ? 0 : -1;
    }

    private static int pasteSingleDocumentsFile(Context context, Uri treeUri, File sourceFile,String targetPath){
        String singleTargetPath = targetPath + File.separator + sourceFile.getName();
        return documentsCopyFile(context, treeUri,sourceFile,new File(singleTargetPath)) ? 0 : -1;
    }

    /**
     * The source is read as a plain file when isInternal holds, otherwise through the tree. The
     * target is found, or created with middle folders and a MIME type from the suffix, and opened
     * in "w" mode. Unlike copyfile, onDownloadStart is sent only after both streams open, so a
     * lookup failure returns false with no events.
     */
    private static boolean documentsCopyFile(Context context, Uri treeUri, File sourceFile, File targetFile) {
        Log.i("zxy ---"," documentsCopyFile :");
        InputStream in = null;
        OutputStream out = null;

        iscacel = false;

        if (!sourceFile.exists()) {
            return false;
        }
        if (!sourceFile.isFile()) {
            return false;
        }
        if (!sourceFile.canRead()) {
            return false;
        }
        try {
            long beforeTime = System.currentTimeMillis();
            Log.i("zxy ----"," beforetime : " + beforeTime);
            // Both lookups start at the tree root, so source and target paths must lie under it at
            // the depth findDocumentFile assumes.
            DocumentFile documentFile = DocumentFile.fromTreeUri(context, treeUri);

            if(isInternal(sourceFile)){
                in = new FileInputStream(sourceFile);
            }
            else {
                //获取指定路径（sourceFile对应路径）
                DocumentFile sources = findDocumentFile(documentFile,sourceFile.getAbsolutePath());
                if (sources == null) return false;
                in = context.getContentResolver().openInputStream(sources.getUri());
            }

            // isCreate true creates any missing middle folders; an existing target file with this
            // name is reused, not replaced.
            DocumentFile targets = findDocumentFile(documentFile, getMimeType(sourceFile),targetFile.getAbsolutePath(),true);
            if (targets != null){
                out = context.getContentResolver().openOutputStream(targets.getUri(),"w");
            }else {
                return false;
            }

            progressListener.onDownloadStart(sourceFile.getAbsolutePath(),targetFile.getAbsolutePath());

            long time = System.currentTimeMillis();
            Log.i("zxy ----"," time : " + time + "--beforeTime : " + (time - beforeTime));
            byte[] buffer = new byte[1024*1024];
            long s = sourceFile.length();
            int read = 0;
            int overalltime = 0;
            // Each chunk writes exactly the count read, so a short final read does not write stale
            // buffer bytes.
            while ((read = in.read(buffer)) != -1 && !iscacel) {
                out.write(buffer, 0 ,read );
                overalltime += read;
                progressListener.onDownloadProgress(overalltime,s);
            }
            Log.i("zxy ----"," time 2 : " + (System.currentTimeMillis() - time));

            // On cancel the partial target is deleted through the tree by its path before
            // returning false.
            if (iscacel) {
                documentFileDelete(context, true,treeUri,targetFile.getAbsolutePath());
                out.close();
                in.close();
                return false;
            }

            progressListener.onDownloadFinish(targetFile.getAbsolutePath());
            out.close();
            in.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            progressListener.onDownloadFail();
            return false;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * ======================================================
     * 工具方法
     * ======================================================
     */

    /*判断当前文件是内部存储还是外部存储的文件*/
    public static boolean isInternal(File mFile){
        // A substring test: any absolute path that contains the getSDCard0 string anywhere counts
        // as internal.
        String path = mFile.getAbsolutePath();
        if (path.contains(SDCardsUtils.getSDCard0())){
            return true;
        }
        return false;
    }

    /**
     * 获取文件后缀
     *
     * @param file
     * @return 后缀名(小写)
     */
    private static String getSuffix(File file) {
        // Returns null for a missing file, a folder, an empty name or a name ending in a dot.
        // Otherwise it returns the lowercased text after the last dot: "Photo.JPG" gives "jpg",
        // "a.tar.gz" gives "gz", and ".bashrc" gives "bashrc".
        if (file == null || !file.exists() || file.isDirectory()) {
            return null;
        }
        String fileName = file.getName();
        if (fileName.equals("") || fileName.endsWith(".")) {
            return null;
        }
        int index = fileName.lastIndexOf(".");
        if (index != -1) {
            return fileName.substring(index + 1).toLowerCase();
        } else {
            return null;
        }
    }

    /**
     * 根据文件路径获取对应MimeType
     *
     * @param file
     * @return mimetype类型
     */
    private static String getMimeType(File file) {
        // Only the source file's suffix decides the type, and the lookup gets the lowercase
        // extension that getSuffix returns.
        String suffix = getSuffix(file);
        //找不到文件后缀则使用 file/*
        if (suffix == null) {
            return "file/*";
        }
        MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
        String type = mimeTypeMap.getMimeTypeFromExtension(suffix);
        if (type != null) {
            return type;
        } else {
            return "file/*";
        }
    }

    /**
     * Returns false when uri is null. With ismultifunction false the document at uri itself is
     * deleted and path is ignored; with it true, path is resolved under the tree and deleted
     * recursively.
     */
    public static boolean documentFileDelete(Context context, boolean ismultifunction, Uri uri, String path) throws FileNotFoundException {
        boolean deleted = false;
        if (uri != null){
            if (!ismultifunction){
                deleted = DocumentsContract.deleteDocument(context.getContentResolver(), uri);
            }else {
                DocumentFile delFile = operatingDocuments(context, uri, path);
                Log.i("zxy---", "documentFileDelete-|-delFile:" + (delFile != null ? delFile.getName() : null));
                if (delFile != null) {
                    deleted = deleteDocumentDirctory(context, delFile);
                }
            }
        }
        return deleted;
    }

    /**
     * Deletes depth-first. The children's results are ignored, so the return value reflects only
     * the final delete of delFile itself; an empty folder is deleted directly.
     */
    private static boolean deleteDocumentDirctory(Context context, DocumentFile delFile) throws FileNotFoundException {
        if (delFile.isFile() ) {
            return DocumentsContract.deleteDocument(context.getContentResolver(), delFile.getUri());
        }
        else if (delFile.isDirectory()) {
            DocumentFile[] dec = delFile.listFiles();
            if (dec == null || dec.length == 0) {
                return DocumentsContract.deleteDocument(context.getContentResolver(), delFile.getUri());
            } else {
                for (DocumentFile documentFi : dec) {
                    deleteDocumentDirctory(context, documentFi);
                }
                return DocumentsContract.deleteDocument(context.getContentResolver(), delFile.getUri());
            }
        }
        return DocumentsContract.deleteDocument(context.getContentResolver(), delFile.getUri());
    }

    /**
     * Returns null when any segment of path after the first three split elements is missing from
     * the tree.
     */
    public static DocumentFile operatingDocuments(Context context, Uri uri, String path){
        DocumentFile file = null;
        file = DocumentFile.fromTreeUri(context,uri);
        file = findDocumentFile(file,path);
        return file;
    }

    /**
     * 从路径第四级开始（跳过前三级，如 /storage/存储卡标识）逐级查找对应的documentFile
     *
     * @param documentFile  treeUri对应的documentFile
     * @param sourcePath    文件完整路径
     * @return 找不到时返回null
     */
    private static DocumentFile findDocumentFile(DocumentFile documentFile, String sourcePath){
        // Splitting "/storage/card/DCIM/a.jpg" gives ["", "storage", "card", "DCIM", "a.jpg"], and
        // the walk looks up DCIM and then a.jpg from the tree root. A path with exactly three
        // elements, such as "/storage/card", skips the loop and returns the root itself; a shorter
        // path returns null.
        String[] folderLevel = sourcePath.split(File.separator);
        Log.i("zxy ---","length : " + folderLevel.length);
        if (folderLevel != null && folderLevel.length > 0){
            int i;
            // The tree root stands for the first three split elements, so a tree granted deeper
            // than that will not match these paths.
            for (i = 3;i < folderLevel.length; i++){
                documentFile = documentFile.findFile(folderLevel[i]);
                if (documentFile == null) return null;
                if (i == (folderLevel.length - 1)) return documentFile;
            }
            if (i == (folderLevel.length)) return documentFile;
        }
        return null;
    }

    /**
     * Returns the created folder, or null when path cannot be resolved in the tree or
     * createDirectory fails.
     */
    public static DocumentFile createDocumentDirectory(Context context, Uri treeUri, String path, String folderName) {
        DocumentFile documentFile = DocumentFile.fromTreeUri(context, treeUri);
        DocumentFile createDocument = null;

        createDocument = findDocumentFile(documentFile,path);

        if (createDocument != null){
            createDocument =  createDocument.createDirectory(folderName);
            return createDocument;
        }
        return null;
    }

    /*
     * @param documentFile  treeUri对应的documentFile路径
     * @param type          文件类型（mimetype）
     * @param sourcePath    文件完整路径（前三级会被跳过）
     * @param isCreate      中间目录不存在时是否创建
     * @return 文件对应的documentFile对象
     */
    private static DocumentFile findDocumentFile(DocumentFile documentFile, String type, String sourcePath, boolean isCreate){
        // Starts at index 3 like the other lookup. A missing middle segment becomes a new folder
        // when isCreate is set, otherwise the result is null; a missing last segment becomes a new
        // file of the given type, and existing segments are reused.
        String[] folderLevel = sourcePath.split(File.separator);
        for (int i = 3;i < folderLevel.length; i++){
            DocumentFile obj = documentFile.findFile(folderLevel[i]);
            if (obj == null){
                if (i < (folderLevel.length -1)){
                    if (isCreate){
                        documentFile = documentFile.createDirectory(folderLevel[i]);
                    }else{
                        return null;
                    }
                }else {
                    Log.i("zxy --"," type : " + type);
                    documentFile = documentFile.createFile(type, folderLevel[i]);
                }
            }else {
                documentFile = obj;
            }
        }
        return documentFile;
    }

    /**
     * 删除函数
     * @param fileOrDirectory 要删除的文件或文件夹
     * @return 是否删除成功
     */
    public static boolean delete(Context context, File fileOrDirectory){
        // Children go first because File.delete removes only empty folders. The first child that
        // cannot be deleted stops the walk and returns false, and so does a missing path.
        delSuccess = false;
        if (fileOrDirectory.exists()){
            if(fileOrDirectory.isFile()){
                return fileOrDirectory.delete();
            }
            else if (fileOrDirectory.isDirectory()){
                File[] files = fileOrDirectory.listFiles();
                if (files != null && files.length != 0){

                    for (File child:files) {
                        delSuccess = delete(context, child);
                        if (!delSuccess) return delSuccess;
                    }
                }else {
                    return fileOrDirectory.delete();
                }
            }
            // Reached only after every child was deleted, so the folder is empty by now and can be
            // removed.
            delSuccess = fileOrDirectory.delete();
        }

        return delSuccess;
    }

    /**
     * Returns false when uri is null. With ismultifunction set, path is resolved under the tree
     * and renamed; otherwise the document at uri is renamed. Success means renameDocument returned
     * a non-null Uri.
     */
    public static boolean documentFileRename(Context context, boolean ismultifunction, Uri uri, String path, String rename) throws FileNotFoundException {
        boolean isRename = false;
        if (uri != null){
            Uri renamed = null;
            if (ismultifunction){
                DocumentFile delFile = operatingDocuments(context, uri, path);
                if (delFile != null) {
                    renamed = DocumentsContract.renameDocument(context.getContentResolver(), delFile.getUri(), rename);
                }
            }else {
                renamed = DocumentsContract.renameDocument(context.getContentResolver(),uri,rename);
            }
            if (renamed != null){
                isRename = true;
            }
        }
        return isRename;
    }

    //普通文件重命名
    public static boolean rename(File file, String name){
        // Renames within the same parent folder. The same name returns true without touching the
        // disk, and an existing target or a SecurityException returns false. Example:
        // /mnt/sdcard/a.txt with name "b.txt" becomes /mnt/sdcard/b.txt.
        if (file != null && name != null){
            String conversionPath = file.getAbsolutePath();
            String parentPath = getPathFromFilepath(conversionPath);
            String newPath = makePath(parentPath, name);
            if (conversionPath.equals(newPath)){
                return true;
            }
            try{
                // File drops the trailing separator when it normalizes the path, so this names
                // newPath itself.
                File newFile = new File(newPath + File.separator);
                if (newFile.exists()){
                    return false;
                }
                else {
                    return new File(conversionPath).renameTo(newFile);
                }
            }
            catch (SecurityException e){
                e.printStackTrace();
            }
        }
        return false;
    }

    //此方法可以获取路径字符串中的父路径的字符串，如：/mnt/sdcard/temp/123.txt，执行该函数后可获取/mnt/sdcard/temp为。
    public static String getPathFromFilepath(String filepath) {
        // Searches for a literal '/'; a name with no slash gives "", and "/a.txt" also gives ""
        // because the slash sits at index 0.
        int pos = filepath.lastIndexOf('/');
        if (pos != -1) {
            return filepath.substring(0, pos);
        }
        return "";
    }

    //整合父目录与文件名，如果已经存在文件分割符，则不再添加。
    public static String makePath(String path, String filename) {
        // Example: "/mnt/" and "/mnt" both give "/mnt/b" for "b", and an empty parent gives "/b".
        if (path.endsWith(File.separator)) {
            return path + filename;
        }
        return path + File.separator + filename;
    }

}
