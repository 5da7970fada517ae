/*
 * UI and diagnostic helpers: toasts from any thread, alert dialogs built on the main activity, and
 * assertion checks that log and write their failures. It also formats durations and free space,
 * captures stack traces, and looks up feedback string resource ids by name. Dialogs need
 * MainActivity.getInstance() to be non-null and, like any Android dialog, must be shown from the
 * UI thread.
 */
package com.melnodex.common;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.widget.Toast;

import com.melnodex.util.log.Logger;
import com.melnodex.tingshu.App;
import com.melnodex.tingshu.MainActivity;
import com.umeng.common.ResContainer;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;

public class MessageHelper
{
    public int ownerType;
    public int index;
    public int count;

    /**
     * On a thread named "main" the toast shows directly; elsewhere it is posted to MainActivity as
     * a ToastRunnable, and when no activity instance exists the message is dropped without error.
     */
    public static void showToast(String msg) {
        try {
            if ("main".equals(Thread.currentThread().getName())) {
                Toast.makeText(App.getAppInstance(), msg, Toast.LENGTH_SHORT).show();
                return;
            }
            if (MainActivity.getInstance() != null) {
                MainActivity.getInstance().runOnUiThread(new ToastRunnable(msg));
                return;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showDialog(String msg, String commitButtonText, ConfirmCallback commitCallback, String cancelButtonText, ConfirmCallback cancelCallback,
            boolean onlyPopComfirm)
    {
        // Shows with a fixed title and setCancelable(false), so neither back nor an outside tap
        // closes it.
        buildDialog("多多提示", msg, commitButtonText, commitCallback, cancelButtonText, cancelCallback, false);
    }

    public static void showConfirmDialog(String msg, ConfirmCallback commitCallback, ConfirmCallback cancelCallback)
    {
        // The cancel button gets fixed text and a null callback.
        buildDialog("多多提示", msg, "确定", commitCallback, "取消", null, true);
    }

    /**
     * Adds a neutral button between the other two; the negative button gets fixed text and a null
     * callback, and cancelable is left at the builder default.
     */
    public static void showThreeButtonDialog(String msg, String commitButtonText, ConfirmCallback commitCallback, String neutralButtonText, ConfirmCallback neutralCallback)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.getInstance()).setTitle("多多提示").setMessage(msg).setPositiveButton(commitButtonText, new DialogButtonListener(commitCallback)).setNeutralButton(neutralButtonText, new DialogButtonListener(neutralCallback)).setNegativeButton("取消", new DialogButtonListener(null));
        builder.show();
    }

    private static void buildDialog(String title, String msg, String commitButtonText, ConfirmCallback commitCallback, String cancelButtonText, ConfirmCallback cancelCallback, boolean onlyPopComfirm)
    {
        // Each button wraps its callback in a DialogButtonListener, and the callback may be null.
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.getInstance()).setTitle(title).setMessage(msg).setPositiveButton(commitButtonText, new DialogButtonListener(commitCallback)).setNegativeButton(cancelButtonText, new DialogButtonListener(cancelCallback));
        AlertDialog dialog = builder.show();
        // Cancelable is set after show, on the dialog instance the builder returned.
        if (onlyPopComfirm) {
            dialog.setCancelable(true);
        } else {
            dialog.setCancelable(false);
        }
    }

    /**
     * A failed check goes through ensureCondition with a message naming the object and the
     * expected class.
     */
    public static void checkInstance(Class clazz, Object object)
    {
        if (!clazz.isInstance(object)) {
            ensureCondition(false, object.toString() + "必须是" + clazz.toString() + "的子类");
        }
    }

    public static void checkMainThread()
    {
        // Compares thread ids with App.getThreadId(), while showToast tests the thread name
        // instead.
        if (Thread.currentThread().getId() != App.getThreadId()) ensureCondition(false, "必须在主线程中调用");
    }

    /**
     * Returns mm:ss from milliseconds, and minutes are not capped: 125000 gives "02:05" and
     * 3725000 gives "62:05".
     */
    public static String formatDuration(long duration) {
        int ms = (int) duration / 1000;
        StringBuffer sb = new StringBuffer();
        int minute = ms / 60;
        sb.append(minute < 10 ? "0" : "").append(minute);
        sb.append(":");
        int second = ms % 60;
        sb.append(second < 10 ? "0" : "").append(second);
        return sb.toString();
    }

    public static boolean isSdCardMounted()
    {
        // "mounted" is the value of Environment.MEDIA_MOUNTED.
        return Environment.getExternalStorageState().equals("mounted");
    }

    /**
     * Returns the free megabytes on external storage, or 0 when it is not mounted or StatFs
     * throws.
     */
    public static int getAvailableStorageMb() {
        int sdCardAvailableSpace = 0;
        if (Environment.getExternalStorageState().equals("mounted")) {
            File sdcardDir = Environment.getExternalStorageDirectory();
            try {
                StatFs sf = new StatFs(sdcardDir.getPath());
                long blockSize = sf.getBlockSize();
                long availCount = sf.getAvailableBlocks();
                // Multiplied as longs before dividing: 262144 free blocks of 4096 bytes is
                // 1073741824 bytes, giving 1024.
                sdCardAvailableSpace = (int) (availCount * blockSize / 1024L / 1024L);
            } catch (Exception ex) {
            }
        }
        return sdCardAvailableSpace;
    }

    /**
     * Throwing and catching yields a trace of the current call stack, starting at this method.
     */
    public static String captureStackTrace()
    {
        try {
            throw new StackTraceException();
        } catch (Exception e) {
            return stackTraceToString(e);
        }
    }

    /**
     * Does nothing when expression is true; otherwise logs and writes paramString when it is not
     * null.
     */
    public static void ensureCondition(boolean expression, String paramString)
    {
        if (expression) return;

        if (paramString != null) {
            Logger.warn("KwDebug", paramString);
            LogWriter.write(paramString);
        }

        if (AppInfo.debuggable) {
            // Deliberately crash in debug builds so the failed condition gets noticed
            byte[] largeArray = new byte[536870912];
            System.out.print(String.valueOf(largeArray) + 1 / 0);
            return;
        }if (!AppInfo.formalPackage) {
            // Outside formal packages the current stack is written to LogWriter, and LogWriter is
            // switched on.
            String throwableString = captureStackTrace();
            LogWriter.write(throwableString, null);
            LogWriter.setEnabled(true);
        }
    }

    public static String stackTraceToString(Throwable throwable)
    {
        // This fallback is returned when printing the trace throws, for example when memory runs
        // out while building the string.
        String rlt = "No Memory, throwable2String failed";
        try {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            throwable.printStackTrace(pw);
            rlt = sw.toString();
        }
        catch (Throwable t)
        {
        }
        return rlt;
    }

    /**
     * Each getter resolves a string resource id by name through ResContainer at runtime, so the
     * named strings must exist in the app resources.
     */
    public static int getSendingStateId(Context ctx)
    {
        return ResContainer.get(ctx).string("UMFbList_ListItem_State_Sending");
    }

    public static int getFailStateId(Context ctx) {
        return ResContainer.get(ctx).string("UMFbList_ListItem_State_Fail");
    }

    public static int getAtomSendingStateId(Context ctx) {
        return ResContainer.get(ctx).string("UMFb_Atom_State_Sending");
    }

    public static int getAtomFailStateId(Context ctx) {
        return ResContainer.get(ctx).string("UMFb_Atom_State_Fail");
    }

    public static int getFeedbackSummitId(Context ctx) {
        return ResContainer.get(ctx).string("UMFeedbackSummit");
    }

    /**
     * Looks up the same name as getFeedbackSummitId, so both return the same id.
     */
    public static int getFeedbackSummitAltId(Context ctx) {
        return ResContainer.get(ctx).string("UMFeedbackSummit");
    }

    public static int getFeedbackContentId(Context ctx) {
        return ResContainer.get(ctx).string("UMFeedbackContent");
    }

    public static int getConversationTitleId(Context ctx) {
        return ResContainer.get(ctx).string("UMFeedbackConversationTitle");
    }

    public static int getContentTooLongId(Context ctx) {
        return ResContainer.get(ctx).string("UMContentTooLong");
    }

    public static int getViewThreadId(Context ctx) {
        return ResContainer.get(ctx).string("UMViewThread");
    }

    public static int getDeleteThreadId(Context ctx) {
        return ResContainer.get(ctx).string("UMDeleteThread");
    }

    public static int getViewFeedbackId(Context ctx) {
        return ResContainer.get(ctx).string("UMViewFeedback");
    }

    public static int getDeleteFeedbackId(Context ctx) {
        return ResContainer.get(ctx).string("UMDeleteFeedback");
    }

    public static int getResendFeedbackId(Context ctx) {
        return ResContainer.get(ctx).string("UMResendFeedback");
    }

    public static int getFeedbackGoBackId(Context ctx) {
        return ResContainer.get(ctx).string("UMFeedbackGoBack");
    }

    /**
     * Looks up the same name as getContentTooLongId, so both return the same id.
     */
    public static int getContentTooLongAltId(Context ctx) {
        return ResContainer.get(ctx).string("UMContentTooLong");
    }

    public static int getEmptyFbNotAllowedId(Context ctx) {
        return ResContainer.get(ctx).string("UMEmptyFbNotAllowed");
    }

    public static int getAtomResendingStateId(Context ctx) {
        return ResContainer.get(ctx).string("UMFb_Atom_State_Resending");
    }

    public static int getResendingStateId(Context ctx) {
        return ResContainer.get(ctx).string("UMFbList_ListItem_State_Resending");
    }

    public static int getReSendStateId(Context ctx) {
        return ResContainer.get(ctx).string("UMFbList_ListItem_State_ReSend");
    }
}
