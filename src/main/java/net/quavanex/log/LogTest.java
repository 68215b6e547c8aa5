/*
 * Routes System.out through a DailyPrintStream into C:/log, writes 1024 lines, then flushes;
 * System.err stays console-only.
 */
package net.quavanex.log;

public class LogTest {

    public static void main(String[] args) {
        System.setOut(new DailyPrintStream(System.out, "out", "C:/log"));
        for (int i = 0; i < 1024; i++) {
            System.out.println("teststseagfdsafasdf");
        }
        System.err.println("dfasdfasdf");
        System.out.flush();
    }
}
