/*
 * Runs shell command lines in a child process started as "su" or "sh", writing each line to the
 * process's standard input and then "exit", and gathers the exit code, standard output and
 * standard error into a CommandResult. The single-string overload wraps its command in an array
 * and delegates to the array version. getRootAhth starts "su", sends only "exit", and reports
 * whether the process ended with code 0. copy logs its two paths, then runs " ls " as root through
 * execCommand.
 */
package com.example.resoucemanager.utils;

import android.util.Log;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class ADBUtils {
    private static final String TAG = "CommandExecution";
    private static final String COMMAND_SU = "su";
    private static final String COMMAND_SH = "sh";
    private static final String COMMAND_EXIT = "exit\n";
    private static final String COMMAND_LINE_END = "\n";
    private static final String COMMAND_SPACE = " ";
    public static void copy (String from, String to){
        Log.i("zxy -- ", "copy : " + "from : " + from + "to : " + to);
        Log.i("zxy -- ", "copy : " + "exec : " + " ls ");
        execCommand(" ls ", true);
    }


    /**
     * Holds the outcome of one execCommand call. result stays -1 and both messages stay null when
     * the command array is null or empty, or when an exception is thrown before the exit code is
     * read.
     */
    public static class CommandResult {

        /**
         * 运行结果
         **/
        public int result = -1;
        /**
         * 运行成功结果
         **/
        public String successMsg;
        /**
         * 运行失败结果
         **/
        public String errorMsg;

    }

    /**
     * 是否是在root下执行命令
     *
     * @param command 命令
     * @param isRoot  是否需要root权限执行
     * @return CommandResult
     */
    public static CommandResult execCommand(String command, boolean isRoot) {
        // A one-element array, so a null command reaches the loop below and is skipped there.
        return execCommand(new String[]{command}, isRoot);
    }

    /**
     * 是否是在root下执行命令
     *
     * @param commands 命令数组
     * @param isRoot   是否需要root权限执行
     * @return CommandResult
     */
    public static CommandResult execCommand(String[] commands, boolean isRoot) {
        CommandResult commandResult = new CommandResult();
        // Returns the default result without starting any process.
        if (commands == null || commands.length == 0) {
            return commandResult;
        }

        Process process = null;
        BufferedReader successResult = null;
        BufferedReader errorResult = null;
        StringBuilder successMsg = null;
        StringBuilder errorMsg = null;
        DataOutputStream dataOutputStream = null;

        try {
            // The commands are not passed as arguments; they are fed to this shell's standard
            // input below, so they all run in one session as the same user.
            process = Runtime.getRuntime().exec(isRoot ? COMMAND_SU : COMMAND_SH);
            dataOutputStream = new DataOutputStream(process.getOutputStream());

            for (String command : commands) {
                // Null entries are skipped so that the remaining commands still run.
                if (command == null) {
                    continue;
                }
                // 写入命令
                dataOutputStream.write(command.getBytes());
                // The newline ends the command so the shell runs it as its own line, and the flush
                // sends it at once.
                dataOutputStream.writeBytes(COMMAND_LINE_END);
                dataOutputStream.flush();
            }
            // 提交命令
            dataOutputStream.writeBytes(COMMAND_EXIT);
            // Until "exit" is flushed the shell keeps waiting for input, so the read loops below
            // would not reach end of stream.
            dataOutputStream.flush();
            // 获取命令执行的结果
            successMsg = new StringBuilder();
            errorMsg = new StringBuilder();
            successResult = new BufferedReader(new InputStreamReader(process.getInputStream()));
            errorResult = new BufferedReader(new InputStreamReader(process.getErrorStream()));
            String s;
            // Output is read before waiting, so a long output does not fill the pipe and stall
            // the shell. Lines are appended with no separator, so line breaks are lost.
            while ((s = successResult.readLine()) != null) {
                successMsg.append(s);
            }
            while ((s = errorResult.readLine()) != null) {
                errorMsg.append(s);
            }
            // 等待命令执行完成
            int result = process.waitFor();
            // "exit" is sent with no status, so the shell's exit code is that of the last command
            // it ran.
            commandResult.result = result;
            commandResult.successMsg = successMsg.toString();
            commandResult.errorMsg = errorMsg.toString();
            Log.i(TAG, commandResult.result + " | "  + commandResult.successMsg + " | " + commandResult.errorMsg);
        } catch (IOException e) {
            String errmsg = e.getMessage();
            if (errmsg != null) {
                Log.e(TAG, errmsg);
            } else {
                e.printStackTrace();
            }
        } catch (Exception e) {
            String errmsg = e.getMessage();
            if (errmsg != null) {
                Log.e(TAG, errmsg);
            } else {
                e.printStackTrace();
            }
        } finally {
            // The streams are closed in order; if one close throws, the later ones are skipped and
            // only a log entry is written.
            try {
                if (dataOutputStream != null) {
                    dataOutputStream.close();
                }
                if (successResult != null) {
                    successResult.close();
                }
                if (errorResult != null) {
                    errorResult.close();
                }
            } catch (IOException e) {
                String errmsg = e.getMessage();
                if (errmsg != null) {
                    Log.e(TAG, errmsg);
                } else {
                    e.printStackTrace();
                }
            }

            // destroy ends the child even when an exception left it running.
            if (process != null) {
                process.destroy();
            }
        }

        return commandResult;
    }


    /**
     * 获取Root权限
     */
    public synchronized static boolean getRootAhth() {
        Process process = null;
        DataOutputStream os = null;
        try {
            // Starting "su" and exiting at once tests whether a root shell can be opened at all;
            // no command is run.
            process = Runtime.getRuntime().exec("su");
            os = new DataOutputStream(process.getOutputStream());
            os.writeBytes("exit\n");
            os.flush();
            // An exit value of 0 means "su" started and exited normally; any other code returns
            // false.
            int exitValue = process.waitFor();
            if (exitValue == 0) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            Log.d("*** DEBUG ***", "Unexpected error - Here is what I know: "
                    + e.getMessage());
            // Any exception, such as "su" not being found, gives false.
            return false;
        } finally {
            try {
                if (os != null) {
                    os.close();
                }
                process.destroy();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
