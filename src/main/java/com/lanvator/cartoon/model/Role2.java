package com.lanvator.cartoon.model;

/**
 * A role being created or edited: its id, name, body id, the three colours "r,g,b" (clothes, hair
 * and skin), its sex and the part ids "hair,face,brow,eye,nose,mouth,feature,glass" (indexList).
 */
public class Role2 {
    private int id;
    private String name;
    private int bodyId;
    private String hairColor;
    private String skinColor;
    private String clothesColor;
    private int sex;
    private String indexList;

    public Role2(int id, String name, int bodyId, String hairColor, String skinColor, String clothesColor,
            int sex, String indexList) {
        this.id = id;
        this.name = name;
        this.bodyId = bodyId;
        this.hairColor = hairColor;
        this.skinColor = skinColor;
        this.clothesColor = clothesColor;
        this.sex = sex;
        this.indexList = indexList;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getBodyId() {
        return bodyId;
    }

    public String getClothesColor() {
        return clothesColor;
    }

    public String getHairColor() {
        return hairColor;
    }

    public String getSkinColor() {
        return skinColor;
    }

    public int getSex() {
        return sex;
    }

    public String getIndexList() {
        return indexList;
    }
}
