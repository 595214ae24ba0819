// Stand-in for the bracelet SDK's UserInfo (no device here): the wearer's profile sent to the band.
package com.melrenia.zhbraceletsdk.bean;

public class UserInfo {
    private int age;
    private boolean sex;
    private int userWeight;
    private int userHeight;

    public void setAge(int age) {
        this.age = age;
    }

    public void setSex(boolean sex) {
        this.sex = sex;
    }

    public void setUserWeight(int userWeight) {
        this.userWeight = userWeight;
    }

    public void setUserHeight(int userHeight) {
        this.userHeight = userHeight;
    }

    public int getAge() {
        return age;
    }

    public boolean isSex() {
        return sex;
    }

    public int getUserWeight() {
        return userWeight;
    }

    public int getUserHeight() {
        return userHeight;
    }
}
