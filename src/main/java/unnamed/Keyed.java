package unnamed;

public interface Keyed {
    String getKey();
    
    boolean isEnabled();
    
    boolean isRequired();
    
    String getValue();
}
