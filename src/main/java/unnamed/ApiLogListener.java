package unnamed;

public interface ApiLogListener {
    void onLog(final String p0);
    
    void onFinish();
}
