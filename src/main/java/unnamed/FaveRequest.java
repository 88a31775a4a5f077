/*
 * Builds calls to the fave methods: the constructor prefixes the method name, and each setter
 * stores one parameter and returns the request cast to this type so calls chain.
 */
package unnamed;

/** Request for fave.* methods */
public class FaveRequest extends ApiCall
{
    public FaveRequest(String methodName) {
        super("fave." + methodName);
    }

    public final FaveRequest setFields(String fields) {
        return (FaveRequest) putParam("fields", fields);
    }

    public final FaveRequest setExtended(boolean extended) {
        return (FaveRequest) putParam("extended", extended);
    }
}
