package unnamed;

/** Request for country and city lookups */
public final class CountryCityRequest extends ApiCall
{
    CountryCityRequest(String methodName) {
        super(methodName);
    }

    /**
     * Stores cids under the "cids" key and casts the result back to this type for chaining.
     */
    public final CountryCityRequest setCids(String cids) {
        return (CountryCityRequest) putParam("cids", cids);
    }
}
