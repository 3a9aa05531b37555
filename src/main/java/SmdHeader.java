/**
 * Holds five integer header fields, set once by the constructor and publicly accessible.
 */
public class SmdHeader {
	public int version;
	public int type;
	public int flags;
	public int requestId;
	public int size;
	
	public SmdHeader(int v, int t, int f, int r, int s) {
		version = v;
		type = t;
		flags = f;
		requestId = r;
		size = s;
	}
}
