/*
 * Supplies login credentials and the two newest-first ordering preferences.
 */
package unnamed;

public interface Keyed {
    String getLogin();
    
    boolean isNewestCommentsFirst();
    
    boolean isNewestPhotosFirst();
    
    String getPassword();
}
