package com.lanvator.cartoon.model;

/**
 * A role being created or edited: its id, name, body id (skinId), the three colours "r,g,b"
 * (first = clothes, second = hair, third = skin), its sex (sender) and the part ids "hair,face,
 * brow,eye,nose,mouth,feature,glass" (indexList).
 */
public class Role2 {
    private int id;
    private String name;
    private int skinId;
    private String secondColor;
    private String thirdColor;
    private String firstColor;
    private int sender;
    private String indexList;

    public Role2(int id, String name, int skinId, String secondColor, String thirdColor, String firstColor,
            int sender, String indexList) {
        this.id = id;
        this.name = name;
        this.skinId = skinId;
        this.secondColor = secondColor;
        this.thirdColor = thirdColor;
        this.firstColor = firstColor;
        this.sender = sender;
        this.indexList = indexList;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getSkinId() {
        return skinId;
    }

    public String getFirstColor() {
        return firstColor;
    }

    public String getSecondColor() {
        return secondColor;
    }

    public String getThirdColor() {
        return thirdColor;
    }

    public int getSender() {
        return sender;
    }

    public String getIndexList() {
        return indexList;
    }
}
