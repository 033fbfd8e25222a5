/*
 * Exposes a single public string constant whose value equals its name.
 */
package in.co.cc.nsdk.exitads;

public class ExitAdType$Name {
    public static final String DFP = "DFP";
}
