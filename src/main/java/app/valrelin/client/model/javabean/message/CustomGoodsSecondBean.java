/*
 * Holds one entry's name and id together with a firstId and a firstPosition, plus a check flag
 * that starts as true. toggle inverts the flag and setCheck sets it directly, so an entry counts
 * as checked until something clears it.
 */
package app.valrelin.client.model.javabean.message;

public class CustomGoodsSecondBean {
    private int firstPosition;
    private String name;
    private String id;
    private String firstId;
    private boolean isCheck = true;

    public int getFirstPosition() {
        return firstPosition;
    }

    public void setFirstPosition(int firstPosition) {
        this.firstPosition = firstPosition;
    }

    public String getFirstId() {
        return firstId;
    }

    public void setFirstId(String firstId) {
        this.firstId = firstId;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public void toggle() {
        isCheck = !isCheck;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }


}
