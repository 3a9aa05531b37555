/*
 * Holds one response's id, header, payload vector and primary and secondary codes. Equality
 * depends only on the id, so an entry built from an id alone matches any full entry with that id.
 */
import java.util.Vector;

public class ResponseStackEntry {

    public int responseId;
    public SmdHeader header;
    public Vector response;
    public int primaryCode;
    public int secondaryCode;

    public ResponseStackEntry(int responseId,
                              SmdHeader header,
                              Vector response,
                              int primaryCode,
                              int secondaryCode) {

        this.responseId = responseId;
        this.header = header;
        this.response = response;
        this.primaryCode = primaryCode;
        this.secondaryCode = secondaryCode;
    }

    /**
     * Id-only entry: header and response stay null and both codes 0, which is enough for an
     * equals-based lookup.
     */
    public ResponseStackEntry(int id) {
        responseId = id;
    }

    public final boolean equals(Object object) {
        return (object instanceof ResponseStackEntry) && ((ResponseStackEntry)object).responseId == responseId;
    }
}
