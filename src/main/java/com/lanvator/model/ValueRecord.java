package com.lanvator.model;

/**
 * Holds ten independent int values, each with a plain getter and setter. Nothing links or checks
 * them; every value is stored as given.
 */
public class ValueRecord {
    public int getFirstValue() {
        return firstValue;
    }

    public void setFirstValue(int firstValue) {
        this.firstValue = firstValue;
    }

    /**
     * The first field sits between accessors and the other nine are declared at the end. All ten
     * start at 0 until set.
     */
    private int firstValue;

    public int getSecondValue() {
        return secondValue;
    }

    public void setSecondValue(int secondValue) {
        this.secondValue = secondValue;
    }

    public int getThirdValue() {
        return thirdValue;
    }

    public void setThirdValue(int thirdValue) {
        this.thirdValue = thirdValue;
    }

    public int getFourthValue() {
        return fourthValue;
    }

    public void setFourthValue(int fourthValue) {
        this.fourthValue = fourthValue;
    }

    public int getFifthValue() {
        return fifthValue;
    }

    public void setFifthValue(int fifthValue) {
        this.fifthValue = fifthValue;
    }

    public int getSixthValue() {
        return sixthValue;
    }

    public void setSixthValue(int sixthValue) {
        this.sixthValue = sixthValue;
    }

    public int getSeventhValue() {
        return seventhValue;
    }

    public void setSeventhValue(int seventhValue) {
        this.seventhValue = seventhValue;
    }

    public int getEighthValue() {
        return eighthValue;
    }

    public void setEighthValue(int eighthValue) {
        this.eighthValue = eighthValue;
    }

    public int getNinthValue() {
        return ninthValue;
    }

    public void setNinthValue(int ninthValue) {
        this.ninthValue = ninthValue;
    }

    public int getTenthValue() {
        return tenthValue;
    }

    public void setTenthValue(int tenthValue) {
        this.tenthValue = tenthValue;
    }

    private int secondValue;
    private int thirdValue;
    private int fourthValue;
    private int fifthValue;
    private int sixthValue;
    private int seventhValue;
    private int eighthValue;
    private int ninthValue;
    private int tenthValue;
}
