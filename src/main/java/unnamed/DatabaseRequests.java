/*
 * Static factories for request objects: the two country and city lookups differ only in the method
 * name they pass, and the execute request is an AccountRequest made with its default constructor.
 */
package unnamed;

/** Factory for country and city requests */
public final class DatabaseRequests
{
    public static CountryCityRequest newCountriesRequest() {
        return new CountryCityRequest("getCountries");
    }

    public static CountryCityRequest newCitiesRequest() {
        return new CountryCityRequest("getCities");
    }

    public static AccountRequest newExecuteRequest() {
        return new AccountRequest();
    }
}
