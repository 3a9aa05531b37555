import java.awt.Image;

/**
 * Container class for image resources for large and small icons.
 *
 */
public class ImageList {

  // images for large icons
  private Image largeOkImage = null;
  private Image largeInactiveImage = null;
  private Image largeWarningImage = null;
  private Image largeTroubleImage = null;

  // images for small icons
  private Image smallOkImage = null;
  private Image smallInactiveImage = null;
  private Image smallWarningImage = null;
  private Image smallTroubleImage = null;

  // images for group large icons
  private Image largeOkGroupImage = null;
  private Image largeInactiveGroupImage = null;
  private Image largeWarningGroupImage = null;
  private Image largeTroubleGroupImage = null;

  // images for group small icons
  private Image smallOkGroupImage = null;
  private Image smallInactiveGroupImage = null;
  private Image smallWarningGroupImage = null;
  private Image smallTroubleGroupImage = null;


  public ImageList() {
  }

  /**
   * Class constructor taking a full set of icon images.
   */
  public ImageList(Image largeOk, Image largeInactive,
    Image largeWarning, Image largeFailed, Image smallOk, Image smallInactive,
    Image smallWarning, Image smallFailed, Image groupLargeOk,
    Image groupLargeInactive, Image groupLargeWarning,
    Image groupLargeFailed, Image groupSmallOk,
    Image groupSmallInactive, Image groupSmallWarning, Image groupSmallFailed) {
    largeOkImage = largeOk;
    largeInactiveImage = largeInactive;
    largeWarningImage = largeWarning;
    largeTroubleImage = largeFailed;
    smallOkImage = smallOk;
    smallInactiveImage = smallInactive;
    smallWarningImage = smallWarning;
    smallTroubleImage = smallFailed;
    largeOkGroupImage = groupLargeOk;
    largeInactiveGroupImage = groupLargeInactive;
    largeWarningGroupImage = groupLargeWarning;
    largeTroubleGroupImage = groupLargeFailed;
    smallOkGroupImage = groupSmallOk;
    smallInactiveGroupImage = groupSmallInactive;
    smallWarningGroupImage = groupSmallWarning;
    smallTroubleGroupImage = groupSmallFailed;
  }

  public Image getLargeOkImage() {
    return largeOkImage;
  }

  public Image getLargeInactiveImage() {
    return largeInactiveImage;
  }

  public Image getLargeWarningImage() {
    return largeWarningImage;
  }

  public Image getLargeTroubleImage() {
    return largeTroubleImage;
  }

  public Image getSmallOkImage() {
    return smallOkImage;
  }

  public Image getSmallInactiveImage() {
    return smallInactiveImage;
  }

  public Image getSmallWarningImage() {
    return smallWarningImage;
  }

  public Image getSmallTroubleImage() {
    return smallTroubleImage;
  }

  public Image getLargeOkGroupImage() {
    return largeOkGroupImage;
  }

  public Image getLargeInactiveGroupImage() {
    return largeInactiveGroupImage;
  }

  public Image getLargeWarningGroupImage() {
    return largeWarningGroupImage;
  }

  public Image getLargeTroubleGroupImage() {
    return largeTroubleGroupImage;
  }

  public Image getSmallOkGroupImage() {
    return smallOkGroupImage;
  }

  public Image getSmallInactiveGroupImage() {
    return smallInactiveGroupImage;
  }

  public Image getSmallWarningGroupImage() {
    return smallWarningGroupImage;
  }

  public Image getSmallTroubleGroupImage() {
    return smallTroubleGroupImage;
  }

  /**
   * Sets the large image to be displayed when in OK state.
   *
   * @param newImage the image to be displayed when in OK state
   */
  public void setLargeOkImage(Image newImage) {
    largeOkImage = newImage;
  }

  /**
   * Sets the large image to be displayed when in INACTIVE state.
   *
   * @param newImage the image to be displayed when in INACTIVE state
   */
  public void setLargeInactiveImage(Image newImage) {
    largeInactiveImage = newImage;
  }

  /**
   * Sets the image to be displayed when in WARNING state.
   *
   * @param newImage the image when in WARNING state
   */
  public void setLargeWarningImage(Image newImage) {
    largeWarningImage = newImage;
  }

  /**
   * Sets the image to be displayed when in FAILED state.
   *
   * @param newImage the image to be displayed when in FAILED state
   */
  public void setLargeTroubleImage(Image newImage) {
    largeTroubleImage = newImage;
  }

  /**
   * Sets the small image to be displayed when in OK state.
   *
   * @param newImage the image to be displayed when in OK state
   */
  public void setSmallOkImage(Image newImage) {
    smallOkImage = newImage;
  }

  /**
   * Sets the small image to be displayed when in INACTIVE state.
   *
   * @param newImage the image to be displayed when in INACTIVE state
   */
  public void setSmallInactiveImage(Image newImage) {
    smallInactiveImage = newImage;
  }

  /**
   * Sets the image to be displayed when in WARNING state.
   *
   * @param newImage the image when in WARNING state
   */
  public void setSmallWarningImage(Image newImage) {
    smallWarningImage = newImage;
  }

  /**
   * Sets the image to be displayed when in FAILED state.
   *
   * @param newImage the image to be displayed when in FAILED state
   */
  public void setSmallTroubleImage(Image newImage) {
    smallTroubleImage = newImage;
  }

  /**
   * Sets the large group image to be displayed when in OK state.
   *
   * @param newGroupImage the group image to be displayed when in OK state
   */
  public void setLargeOkGroupImage(Image newGroupImage) {
    largeOkGroupImage = newGroupImage;
  }

  /**
   * Sets the large group image to be displayed when in INACTIVE state.
   *
   * @param newGroupImage the image to be displayed when in INACTIVE state
   */
  public void setLargeInactiveGroupImage(Image newGroupImage) {
    largeInactiveGroupImage = newGroupImage;
  }

  /**
   * Sets the group image to be displayed when in WARNING state.
   *
   * @param newGroupImage the image when in WARNING state
   */
  public void setLargeWarningGroupImage(Image newGroupImage) {
    largeWarningGroupImage = newGroupImage;
  }

  /**
   * Sets the group image to be displayed when in FAILED state.
   *
   * @param newGroupImage the image to be displayed when in FAILED state
   */
  public void setLargeTroubleGroupImage(Image newGroupImage) {
    largeTroubleGroupImage = newGroupImage;
  }

  /**
   * Sets the small group image to be displayed when in OK state.
   *
   * @param newGroupImage the group image to be displayed when in OK state
   */
  public void setSmallOkGroupImage(Image newGroupImage) {
    smallOkGroupImage = newGroupImage;
  }

  /**
   * Sets the small group image to be displayed when in INACTIVE state.
   *
   * @param newGroupImage the group image to be displayed when in INACTIVE state
   */
  public void setSmallInactiveGroupImage(Image newGroupImage) {
    smallInactiveGroupImage = newGroupImage;
  }

  /**
   * Sets the group image to be displayed when in WARNING state.
   *
   * @param newGroupImage the group image when in WARNING state
   */
  public void setSmallWarningGroupImage(Image newGroupImage) {
    smallWarningGroupImage = newGroupImage;
  }

  /**
   * Sets the group image to be displayed when in FAILED state.
   *
   * @param newGroupImage the group image to be displayed when in FAILED state
   */
  public void setSmallTroubleGroupImage(Image newGroupImage) {
    smallTroubleGroupImage = newGroupImage;
  }
}
