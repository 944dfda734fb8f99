/*
 * Loads an emoji id-to-name table from a file, opens a session to a notification server, then once
 * a minute turns the entries queued in a temp file into one global push notification. A logout
 * listener retries the connection and then notifies the shared waitForConnection monitor. The
 * timer task waits on that monitor before pushing whenever the session is unavailable. The table
 * is filled before the timer starts because each run reads it.
 */
package main;

import conn.ESNSession;
import conn.ISessionListener;

import java.util.Date;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import packs.PackRespNotification;
import packs.PackResult;

public class LoopMain {
    /**
     * Serves only as the monitor shared by the logout listener and the timer task; its value is
     * never read.
     */
    public final static Boolean waitForConnection = false;
    public static ESNSession esnSession;
    public static HashMap<Integer, String> emojiList = new HashMap<>();
    
    public static void main(String[] args) throws Exception
    {
        String[] emojis = FileIO.read("emojiList.txt").split("\n");
        for ( String emoji : emojis ) {
            String[] emj = emoji.split(" ");
            // Each line is "<id> <name>", and a line without a space throws here, ending main
            // before the session opens.
            emojiList.put(Integer.parseInt(emj[0]), emj[1]);
            System.out.println(emoji);
        }
        final String server = System.getProperty("esn.server", "203.0.113.10:3003");
        esnSession = new ESNSession(server, "demo_user", "PASSWORD_PLACEHOLDER", 10000, new ISessionListener() {
            @Override
            public void notificationReceived(PackRespNotification packRespNotification) {
            
            }
            
            @Override
            public void sessionLogout(PackResult packResult) {
                int count = 0;
                // Up to ten attempts spaced ten seconds apart; success breaks out, and an
                // interrupted sleep also stops retrying.
                while(count < 10) {
                    try {
                        Out.sayWithTimeLn("Reconnecting.");
                        esnSession.reConnect(server, "demo_user", "PASSWORD_PLACEHOLDER");
                        break;
                    } catch (Exception e) {
                        try { 
                            Thread.sleep(10000);
                        } catch (Exception e1) {
                            break;
                        }
                    }
                    count++;
                }
                // The monitor is notified whether or not reconnecting worked, so a waiting task
                // pushes either way.
                Out.sayWithTimeLn(esnSession.isAvailable() ? "Successfully reconnected." : "Reconnecting failed.");
                synchronized (waitForConnection) {
                    waitForConnection.notify();
                }
            }
        });

        new Timer().schedule(new TimerTask() {

            public void run() {
                try {
                    // Entries are separated by ';', each as "<name> <id>". For example, "u1 3;u2
                    // 0" gives two lines, and id 0 reads as random. An empty file splits to one
                    // empty entry, which is skipped, so the run ends with nothing to push.
                    String[] cont = FileIO.read("setEmojiEvent.temp").split(";");
                    if (cont.length == 0) return;
                    StringBuilder notificationContent = new StringBuilder();
                    for ( String s : cont ) {
                        String[] spt = s.trim().split(" ");
                        // A short entry or one without a numeric id is skipped.
                        if (spt.length<2 || !spt[1].matches("\\d+")) continue;
                        // An id missing from the table prints as "null(id)".
                        notificationContent.append(spt[0] + " 的emoji设置为" + (spt[1].equals("0") ? "随机" : emojiList.get(Integer.parseInt(spt[1])) + "(" + spt[1] + ")") + "\n");
                    }
                    // When every entry is skipped the file is left unchanged, so those entries are
                    // read again next minute.
                    if (notificationContent.length() == 0) return;
                    Out.sayWithTimeLn("push:" + notificationContent);
                    FileIO.write("setEmojiEvent.temp", "");
                    // wait until sessionLogout has reconnected
                    synchronized (waitForConnection) {
                        // The timer thread blocks here, so later runs are delayed until a logout
                        // notifies the monitor.
                        if (!esnSession.isAvailable()) {
                            waitForConnection.wait();
                        }
                    }
                    esnSession.pushNotification("_global_", "Set Emoji Event", notificationContent.toString());


                } catch (Exception e) {
                    // Catching everything keeps an exception from ending the Timer thread and its
                    // later runs.
                    e.printStackTrace();
                }
            }

        }, new Date(), 60000);
    }
}
