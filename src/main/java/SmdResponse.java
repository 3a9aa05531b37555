/*
 * Pairs an element count with a data Vector, both stored unchecked.
 */
import java.util.Vector;

public class SmdResponse {
	public int numElements;
	public Vector data;
	
	public SmdResponse(int n, Vector d) {
		numElements = n;
		data = d;
	}
}
