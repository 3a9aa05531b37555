/*
 * Groups two codes, an argument count and a data Vector, stored as given.
 */
import java.util.Vector;

public class SmdRequest {
	public int primCode;
	public int secondaryCode;
	public int numArgs;
	public Vector data;
	
	public SmdRequest(int p, int s, int n, Vector d) {
		primCode = p;
		secondaryCode = s;
		numArgs = n;
		data = d;
	}
}
