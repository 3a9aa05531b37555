import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Message catalog lookup.  A missing key never throws: getString answers
 * the key itself, getObject answers null.
 */
public class SmsResourceBundle {

  private ResourceBundle bundle;

  public SmsResourceBundle(String baseName, Locale locale) {
    bundle = ResourceBundle.getBundle(baseName, locale);
  }

  public String getString(String key) {
    try {
      return bundle.getString(key);
    } catch (MissingResourceException e) {
      return key;
    }
  }

  public Object getObject(String key) {
    try {
      return bundle.getObject(key);
    } catch (MissingResourceException e) {
      return null;
    }
  }
}
