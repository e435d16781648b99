/*
 * Getter for a long id plus getter and setter pairs for strings statCode, reactSeq and reactType.
 */
package io.realm;

public interface StatPushReactInfoModel {
    public long getId();
    public void setStatCode(String value);
    public String getStatCode();
    public void setReactSeq(String value);
    public String getReactSeq();
    public void setReactType(String value);
    public String getReactType();
}
