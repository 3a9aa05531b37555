/* Stand-in for JClass (KL Group) jclass.util.JCEnvironment: the platform the VM runs on. */
package jclass.util;

public class JCEnvironment {

    /**
     * @return 1 (OS_UNIX) on a Unix-like system, 0 otherwise
     */
    public static int getOS() {
        return System.getProperty("os.name", "").startsWith("Windows") ? 0 : 1;
    }

    /**
     * @return the first three digits of java.version, e.g. 102 for 1.0.2, 180 for 1.8.0
     */
    public static int getJavaVersion() {
        String version = System.getProperty("java.version", "");
        StringBuffer digits = new StringBuffer();
        for (int i = 0; i < version.length() && digits.length() < 3; i++) {
            if (Character.isDigit(version.charAt(i)))
                digits.append(version.charAt(i));
        }
        while (digits.length() < 3)
            digits.append('0');
        return Integer.parseInt(digits.toString());
    }
}
