package com.dallazo.samedayphoto.firebase.cardCategories;

import com.dallazo.samedayphoto.cards.Cards;

import java.util.HashMap;

import v3.j0_2;
import v3.y_2;

@y_2(ignoreUnknown = true)
public class FBCategoryNameGetterSetter {
    /**
     * Keys are the stored names with spaces, such as "Fathers Day", not the field names. A null
     * value is kept as an entry.
     */
    private HashMap<String,String> hm = new HashMap<>();

    private String Anniversary;
    private String Baby;
    private String Birthday;
    private String Christmas;
    private String FathersDay;
    private String Graduation;
    private String Hanukkah;
    private String MothersDay;
    private String SaveTheDate;
    private String ThankYou;
    private  String collageAcrylic;
    private String collageBamboo;
    private String collagePrint;
    private String createyourown;
    @j0_2("Anniversary")
    public String getAnniversary() {
        return Anniversary;
    }
    @j0_2("Anniversary")
    public void setAnniversary(String anniversary) {
        Anniversary = anniversary;
        hm.put("Anniversary", anniversary);
    }
    @j0_2("Baby")
    public String getBaby() {
        return Baby;
    }
    @j0_2("Baby")
    public void setBaby(String baby) {
        Baby = baby;
        hm.put("Baby", baby);
    }
    @j0_2("Birthday")
    public String getBirthday() {
        return Birthday;
    }
    @j0_2("Birthday")
    public void setBirthday(String birthday) {
        Birthday = birthday;
        hm.put("Birthday", birthday);
    }
    /**
     * Hands over this object's own map, not a copy, so call it after the setters. A setter run
     * later also changes the map that was passed.
     */
    public void setCategoryURL(){
        Cards.getInstance().setCard_Category_Image_URL(hm);
    }
    @j0_2("Christmas")
    public String getChristmas() {
        return Christmas;
    }
    @j0_2("Christmas")
    public void setChristmas(String christmas) {
        Christmas = christmas;
        hm.put("Christmas", christmas);
    }
    @j0_2("Acrylic Collage Panel")
    public String getCollageAcrylic() {
        return collageAcrylic;
    }
    @j0_2("Acrylic Collage Panel")
    public void setCollageAcrylic(String collage) {
        this.collageAcrylic = collage;
        hm.put("Acrylic Collage Panel", collage);
    }
    @j0_2("Bamboo Collage Panel")
    public String getCollageBamboo() {
        return collageBamboo;
    }

    @j0_2("Bamboo Collage Panel")
    public void setCollageBamboo(String collage) {
        this.collageBamboo = collage;
        hm.put("Bamboo Collage Panel", collage);
    }
    @j0_2("Collage Photo Print")
    public String getCollagePhotoPrint() {
        return collagePrint;
    }

    @j0_2("Collage Photo Print")
    public void setCollagePhotoPrint(String collagePrint) {
        this.collagePrint = collagePrint;
        hm.put("Collage Photo Print",collagePrint);
    }
    @j0_2("Create Your Own")
    public String getCreateyourown() {
        return createyourown;
    }
    @j0_2("Create Your Own")
    public void setCreateyourown(String createyourown) {
        this.createyourown = createyourown;
        hm.put("Create Your Own",createyourown);
    }


    @j0_2("Fathers Day")
    public String getFathersDay() {
        return FathersDay;
    }

    @j0_2("Fathers Day")
    public void setFathersDay(String fathersDay) {
        FathersDay = fathersDay;
        hm.put("Fathers Day", fathersDay);
    }

    @j0_2("Graduation")
    public String getGraduation() {
        return Graduation;
    }

    @j0_2("Graduation")
    public void setGraduation(String graduation) {
        Graduation = graduation;
        hm.put("Graduation", graduation);
    }

    @j0_2("Hanukkah")
    public String getHanukkah() {
        return Hanukkah;
    }

    @j0_2("Hanukkah")
    public void setHanukkah(String hanukkah) {
        Hanukkah = hanukkah;
        hm.put("Hanukkah", hanukkah);
    }
    /**
     * Counts the categories set, from 0 to 14. A setter called twice replaces its entry, and a
     * category set to null still counts.
     */
    public int getHashMapSize(){
      return hm.size();

    }
    @j0_2("Mothers Day")
    public String getMothersDay() {
        return MothersDay;
    }

    @j0_2("Mothers Day")
    public void setMothersDay(String mothersDay) {
        MothersDay = mothersDay;
        hm.put("Mothers Day", mothersDay);
    }

    @j0_2("Save the Date")
    public String getSaveTheDate() {
        return SaveTheDate;
    }

    @j0_2("Save the Date")
    public void setSaveTheDate(String saveTheDate) {
        SaveTheDate = saveTheDate;
        hm.put("Save the Date", saveTheDate);
    }

    @j0_2("Thank You")
    public String getThankYou() {
        return ThankYou;
    }

    @j0_2("Thank You")
    public void setThankYou(String thankYou) {
        ThankYou = thankYou;
        hm.put("Thank You", thankYou);
    }

}
