package unnamed;

public interface ResultListener3 {
    void onResult(ResultPage reply);
}
