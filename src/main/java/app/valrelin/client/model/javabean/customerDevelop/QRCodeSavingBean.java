/*
 * Carries the texts and image addresses of the shareable QR card as five independent strings, with
 * no defaults and no checks. Any field can therefore be null if the response omits it.
 */
package app.valrelin.client.model.javabean.customerDevelop;

/**
 * Texts and image urls shown on the card that is saved as a QR code picture.
 */
public class QRCodeSavingBean {

    private String title;
    private String content;
    private String introduce;
    private String logo;
    /**
     * The QR code travels as a string like logo, not as image data.
     */
    private String qrcode;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getQrcode() {
        return qrcode;
    }

    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }
}
