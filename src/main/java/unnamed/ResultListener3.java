package unnamed;

public interface ResultListener3 {
    void onResult(ApiRequest2 reply);
}
