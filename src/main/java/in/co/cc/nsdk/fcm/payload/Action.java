package in.co.cc.nsdk.fcm.payload;

/**
 * A button of a single-image push: its text, colours and the deep link it opens.
 */
public class Action {
    private String color;
    private String text;
    private String bg_color;
    private String deepLinkType;
    private String deepLinkValue;

    public void setColor(String color) {
        this.color = color;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setBg_color(String bg_color) {
        this.bg_color = bg_color;
    }

    public String getDeepLinkType() {
        return deepLinkType;
    }

    public void setDeepLinkType(String deepLinkType) {
        this.deepLinkType = deepLinkType;
    }

    public String getDeepLinkValue() {
        return deepLinkValue;
    }

    public void setDeepLinkValue(String deepLinkValue) {
        this.deepLinkValue = deepLinkValue;
    }
}
