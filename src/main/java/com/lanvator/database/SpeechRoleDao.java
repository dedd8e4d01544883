/*
 * Loads rows of the speech role part tables from the SQLite handle returned by
 * DatabaseHelper.getDatabase(), either as entity objects or as bare lists of integer ids. Every
 * loader follows one pattern: build a SELECT with String.format, run it through rawQuery with no
 * bind arguments, step the cursor with moveToNext, copy columns by position into setters, then
 * close the cursor. The nested entity classes form a chain: RolePart holds an id plus three type
 * keys and four feature keys, RoleFeature adds sex, RoleHair adds nothing, and RoleBody adds three
 * sex keys. Loaders taking a sex argument filter on the Sex column, while the others return the
 * whole table.
 */
package com.lanvator.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanvator.cartoon.lib.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * All members are static, so callers never instantiate this class; each call fetches the database
 * handle again and shares no other state with other calls.
 */
public class SpeechRoleDao
{
  /**
   * Returns every body row, in whatever order SQLite produces since there is no ORDER BY; an empty
   * table yields an empty list, never null.
   */
  public static List<RoleBody> loadBodies()
  {
    List<RoleBody> entities = new ArrayList();
    
    SQLiteDatabase sdb = DatabaseHelper.getDatabase();
    
    // The order of names in this array fixes the cursor indexes read below: BodyId is 0, Sex is 1,
    // the sex keys are 2 to 4, the type keys 5 to 7 and the feature keys 8 to 11. Twelve column
    // placeholders plus one table placeholder match the thirteen arguments, so inserting or
    // reordering a column means shifting every index in the loop.
    String sql = String.format("SELECT %s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s FROM %s", new Object[] { "BodyId", "Sex", "SexKey1", "SexKey2", "SexKey3", "TypeKey1", "TypeKey2", "TypeKey3", "FeatureKey1", "FeatureKey2", "FeatureKey3", "FeatureKey4", "tb_speech_role_body" });
    
    Cursor cursor = sdb.rawQuery(sql, null);
    // A cursor starts before the first row, so the first moveToNext lands on row 0 and a later
    // false return (or an immediate one on an empty result) breaks out; the null test keeps the
    // loop from touching a missing cursor.
    while (cursor != null) {
      if (!cursor.moveToNext()) {
        break;
      }
      RoleBody entity = new RoleBody();
      // The row id goes through setId inherited from RolePart, because RoleBody reaches RolePart
      // through RoleHair and RoleFeature.
      entity.setId(cursor.getInt(0));
      entity.setSex(cursor.getInt(1));
      entity.setSexKey1(cursor.getString(2));
      entity.setSexKey2(cursor.getString(3));
      entity.setSexKey3(cursor.getString(4));
      entity.setTypeKey1(cursor.getString(5));
      entity.setTypeKey2(cursor.getString(6));
      entity.setTypeKey3(cursor.getString(7));
      entity.setFeatureKey1(cursor.getString(8));
      entity.setFeatureKey2(cursor.getString(9));
      entity.setFeatureKey3(cursor.getString(10));
      entity.setFeatureKey4(cursor.getString(11));
      
      // One new entity is built per row, so duplicate rows in the table appear as separate list
      // entries.
      entities.add(entity);
    }
    // Closing frees the cursor's resources once all rows are copied; the isClosed check keeps an
    // already closed cursor from being closed again.
    if ((cursor != null) && (!cursor.isClosed())) {
      cursor.close();
    }
    return entities;
  }
  
  /**
   * Same mapping as loadBodies, restricted to rows whose Sex column equals the argument.
   */
  public static List<RoleBody> loadBodiesBySex(int sex) {
    List<RoleBody> entities = new ArrayList();
    
    SQLiteDatabase sdb = DatabaseHelper.getDatabase();
    
    // The int is formatted with %d straight into the SQL text rather than bound, so sex 1 produces
    // "... FROM tb_speech_role_body WHERE Sex=1"; the array now holds fifteen arguments for
    // fifteen placeholders, with the column list and indexes unchanged from loadBodies.
    String sql = String.format("SELECT %s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s FROM %s WHERE %s=%d", new Object[] { "BodyId", "Sex", "SexKey1", "SexKey2", "SexKey3", "TypeKey1", "TypeKey2", "TypeKey3", "FeatureKey1", "FeatureKey2", "FeatureKey3", "FeatureKey4", "tb_speech_role_body", "Sex", Integer.valueOf(sex) });
    
    Cursor cursor = sdb.rawQuery(sql, null);
    while (cursor != null) {
      if (!cursor.moveToNext()) {
        break;
      }
      RoleBody entity = new RoleBody();
      entity.setId(cursor.getInt(0));
      entity.setSex(cursor.getInt(1));
      entity.setSexKey1(cursor.getString(2));
      entity.setSexKey2(cursor.getString(3));
      entity.setSexKey3(cursor.getString(4));
      entity.setTypeKey1(cursor.getString(5));
      entity.setTypeKey2(cursor.getString(6));
      entity.setTypeKey3(cursor.getString(7));
      entity.setFeatureKey1(cursor.getString(8));
      entity.setFeatureKey2(cursor.getString(9));
      entity.setFeatureKey3(cursor.getString(10));
      entity.setFeatureKey4(cursor.getString(11));
      
      entities.add(entity);
    }
    if ((cursor != null) && (!cursor.isClosed())) {
      cursor.close();
    }
    return entities;
  }
  
  /**
   * Hair rows have no sex key columns, so the indexes differ from the body query: HairId is 0, Sex
   * 1, type keys 2 to 4 and feature keys 5 to 8.
   */
  public static List<RoleHair> loadHairsBySex(int sex) {
    List<RoleHair> entities = new ArrayList();
    
    SQLiteDatabase sdb = DatabaseHelper.getDatabase();
    
    // Nine column placeholders, then the table, the filter column and the %d value, giving twelve
    // arguments; sex 0 yields "WHERE Sex=0".
    String sql = String.format("SELECT %s,%s,%s,%s,%s,%s,%s,%s,%s FROM %s WHERE %s=%d", new Object[] { "HairId", "Sex", "TypeKey1", "TypeKey2", "TypeKey3", "FeatureKey1", "FeatureKey2", "FeatureKey3", "FeatureKey4", "tb_speech_role_hair", "Sex", Integer.valueOf(sex) });
    
    Cursor cursor = sdb.rawQuery(sql, null);
    while (cursor != null) {
      if (!cursor.moveToNext()) {
        break;
      }
      RoleHair entity = new RoleHair();
      entity.setId(cursor.getInt(0));
      // setSex is available because RoleHair extends RoleFeature, which declares the sex field.
      entity.setSex(cursor.getInt(1));
      entity.setTypeKey1(cursor.getString(2));
      entity.setTypeKey2(cursor.getString(3));
      entity.setTypeKey3(cursor.getString(4));
      entity.setFeatureKey1(cursor.getString(5));
      entity.setFeatureKey2(cursor.getString(6));
      entity.setFeatureKey3(cursor.getString(7));
      entity.setFeatureKey4(cursor.getString(8));
      
      entities.add(entity);
    }
    if ((cursor != null) && (!cursor.isClosed())) {
      cursor.close();
    }
    return entities;
  }
  
  /**
   * Same query shape and column indexes as loadHairsBySex, but reading FeatureId from the feature
   * table into RoleFeature objects.
   */
  public static List<RoleFeature> loadFeaturesBySex(int sex) {
    List<RoleFeature> entities = new ArrayList();
    
    SQLiteDatabase sdb = DatabaseHelper.getDatabase();
    
    String sql = String.format("SELECT %s,%s,%s,%s,%s,%s,%s,%s,%s FROM %s WHERE %s=%d", new Object[] { "FeatureId", "Sex", "TypeKey1", "TypeKey2", "TypeKey3", "FeatureKey1", "FeatureKey2", "FeatureKey3", "FeatureKey4", "tb_speech_role_feature", "Sex", Integer.valueOf(sex) });
    
    Cursor cursor = sdb.rawQuery(sql, null);
    while (cursor != null) {
      if (!cursor.moveToNext()) {
        break;
      }
      RoleFeature entity = new RoleFeature();
      entity.setId(cursor.getInt(0));
      entity.setSex(cursor.getInt(1));
      entity.setTypeKey1(cursor.getString(2));
      entity.setTypeKey2(cursor.getString(3));
      entity.setTypeKey3(cursor.getString(4));
      entity.setFeatureKey1(cursor.getString(5));
      entity.setFeatureKey2(cursor.getString(6));
      entity.setFeatureKey3(cursor.getString(7));
      entity.setFeatureKey4(cursor.getString(8));
      
      entities.add(entity);
    }
    if ((cursor != null) && (!cursor.isClosed())) {
      cursor.close();
    }
    return entities;
  }
  
  /**
   * Brows rows carry no Sex column, so every index after the id shifts down by one compared with
   * the hair query: type keys are 1 to 3 and feature keys 4 to 7.
   */
  public static List<RoleBrows> loadBrows() {
    List<RoleBrows> entities = new ArrayList();
    
    SQLiteDatabase sdb = DatabaseHelper.getDatabase();
    
    String sql = String.format("SELECT %s,%s,%s,%s,%s,%s,%s,%s FROM %s", new Object[] { "BrowsId", "TypeKey1", "TypeKey2", "TypeKey3", "FeatureKey1", "FeatureKey2", "FeatureKey3", "FeatureKey4", "tb_speech_role_brows" });
    
    Cursor cursor = sdb.rawQuery(sql, null);
    while (cursor != null) {
      if (!cursor.moveToNext()) {
        break;
      }
      // RoleBrows extends RolePart directly and has no sex field, which is why no setSex call
      // appears here.
      RoleBrows entity = new RoleBrows();
      entity.setId(cursor.getInt(0));
      entity.setTypeKey1(cursor.getString(1));
      entity.setTypeKey2(cursor.getString(2));
      entity.setTypeKey3(cursor.getString(3));
      entity.setFeatureKey1(cursor.getString(4));
      entity.setFeatureKey2(cursor.getString(5));
      entity.setFeatureKey3(cursor.getString(6));
      entity.setFeatureKey4(cursor.getString(7));
      
      entities.add(entity);
    }
    if ((cursor != null) && (!cursor.isClosed())) {
      cursor.close();
    }
    return entities;
  }
  
  /**
   * Returns all eye rows mapped like loadBrows, with EyesId at index 0 and the same eight column
   * layout.
   */
  public static List<RoleEyes> loadEyes() {
    List<RoleEyes> entities = new ArrayList();
    
    SQLiteDatabase sdb = DatabaseHelper.getDatabase();
    
    String sql = String.format("SELECT %s,%s,%s,%s,%s,%s,%s,%s FROM %s", new Object[] { "EyesId", "TypeKey1", "TypeKey2", "TypeKey3", "FeatureKey1", "FeatureKey2", "FeatureKey3", "FeatureKey4", "tb_speech_role_eyes" });
    
    Cursor cursor = sdb.rawQuery(sql, null);
    while (cursor != null) {
      if (!cursor.moveToNext()) {
        break;
      }
      RoleEyes entity = new RoleEyes();
      entity.setId(cursor.getInt(0));
      entity.setTypeKey1(cursor.getString(1));
      entity.setTypeKey2(cursor.getString(2));
      entity.setTypeKey3(cursor.getString(3));
      entity.setFeatureKey1(cursor.getString(4));
      entity.setFeatureKey2(cursor.getString(5));
      entity.setFeatureKey3(cursor.getString(6));
      entity.setFeatureKey4(cursor.getString(7));
      
      entities.add(entity);
    }
    if ((cursor != null) && (!cursor.isClosed())) {
      cursor.close();
    }
    return entities;
  }
  
  /**
   * Returns all face rows with the eight column layout of loadBrows, FaceId at index 0.
   */
  public static List<RoleFace> loadFaces() {
    List<RoleFace> entities = new ArrayList();
    
    SQLiteDatabase sdb = DatabaseHelper.getDatabase();
    
    String sql = String.format("SELECT %s,%s,%s,%s,%s,%s,%s,%s FROM %s", new Object[] { "FaceId", "TypeKey1", "TypeKey2", "TypeKey3", "FeatureKey1", "FeatureKey2", "FeatureKey3", "FeatureKey4", "tb_speech_role_face" });
    
    Cursor cursor = sdb.rawQuery(sql, null);
    while (cursor != null) {
      if (!cursor.moveToNext()) {
        break;
      }
      RoleFace entity = new RoleFace();
      entity.setId(cursor.getInt(0));
      entity.setTypeKey1(cursor.getString(1));
      entity.setTypeKey2(cursor.getString(2));
      entity.setTypeKey3(cursor.getString(3));
      entity.setFeatureKey1(cursor.getString(4));
      entity.setFeatureKey2(cursor.getString(5));
      entity.setFeatureKey3(cursor.getString(6));
      entity.setFeatureKey4(cursor.getString(7));
      
      entities.add(entity);
    }
    if ((cursor != null) && (!cursor.isClosed())) {
      cursor.close();
    }
    return entities;
  }
  
  /**
   * Returns all mouth rows with the eight column layout of loadBrows, MouthId at index 0.
   */
  public static List<RoleMouth> loadMouths() {
    List<RoleMouth> entities = new ArrayList();
    
    SQLiteDatabase sdb = DatabaseHelper.getDatabase();
    
    String sql = String.format("SELECT %s,%s,%s,%s,%s,%s,%s,%s FROM %s", new Object[] { "MouthId", "TypeKey1", "TypeKey2", "TypeKey3", "FeatureKey1", "FeatureKey2", "FeatureKey3", "FeatureKey4", "tb_speech_role_mouth" });
    
    Cursor cursor = sdb.rawQuery(sql, null);
    while (cursor != null) {
      if (!cursor.moveToNext()) {
        break;
      }
      RoleMouth entity = new RoleMouth();
      entity.setId(cursor.getInt(0));
      entity.setTypeKey1(cursor.getString(1));
      entity.setTypeKey2(cursor.getString(2));
      entity.setTypeKey3(cursor.getString(3));
      entity.setFeatureKey1(cursor.getString(4));
      entity.setFeatureKey2(cursor.getString(5));
      entity.setFeatureKey3(cursor.getString(6));
      entity.setFeatureKey4(cursor.getString(7));
      
      entities.add(entity);
    }
    if ((cursor != null) && (!cursor.isClosed())) {
      cursor.close();
    }
    return entities;
  }
  
  /**
   * Returns all nose rows with the eight column layout of loadBrows, NoseId at index 0.
   */
  public static List<RoleNose> loadNoses() {
    List<RoleNose> entities = new ArrayList();
    
    SQLiteDatabase sdb = DatabaseHelper.getDatabase();
    
    String sql = String.format("SELECT %s,%s,%s,%s,%s,%s,%s,%s FROM %s", new Object[] { "NoseId", "TypeKey1", "TypeKey2", "TypeKey3", "FeatureKey1", "FeatureKey2", "FeatureKey3", "FeatureKey4", "tb_speech_role_nose" });
    
    Cursor cursor = sdb.rawQuery(sql, null);
    while (cursor != null) {
      if (!cursor.moveToNext()) {
        break;
      }
      RoleNose entity = new RoleNose();
      entity.setId(cursor.getInt(0));
      entity.setTypeKey1(cursor.getString(1));
      entity.setTypeKey2(cursor.getString(2));
      entity.setTypeKey3(cursor.getString(3));
      entity.setFeatureKey1(cursor.getString(4));
      entity.setFeatureKey2(cursor.getString(5));
      entity.setFeatureKey3(cursor.getString(6));
      entity.setFeatureKey4(cursor.getString(7));
      
      entities.add(entity);
    }
    if ((cursor != null) && (!cursor.isClosed())) {
      cursor.close();
    }
    return entities;
  }
  
  /**
   * Returns all ornament rows with the eight column layout of loadBrows, OrnamentId at index 0;
   * unlike the other parts, no matching id-only loader exists in this class.
   */
  public static List<RoleOrnament> loadOrnaments() {
    List<RoleOrnament> entities = new ArrayList();
    
    SQLiteDatabase sdb = DatabaseHelper.getDatabase();
    
    String sql = String.format("SELECT %s,%s,%s,%s,%s,%s,%s,%s FROM %s", new Object[] { "OrnamentId", "TypeKey1", "TypeKey2", "TypeKey3", "FeatureKey1", "FeatureKey2", "FeatureKey3", "FeatureKey4", "tb_speech_role_ornament" });
    
    Cursor cursor = sdb.rawQuery(sql, null);
    while (cursor != null) {
      if (!cursor.moveToNext()) {
        break;
      }
      RoleOrnament entity = new RoleOrnament();
      entity.setId(cursor.getInt(0));
      entity.setTypeKey1(cursor.getString(1));
      entity.setTypeKey2(cursor.getString(2));
      entity.setTypeKey3(cursor.getString(3));
      entity.setFeatureKey1(cursor.getString(4));
      entity.setFeatureKey2(cursor.getString(5));
      entity.setFeatureKey3(cursor.getString(6));
      entity.setFeatureKey4(cursor.getString(7));
      
      entities.add(entity);
    }
    if ((cursor != null) && (!cursor.isClosed())) {
      cursor.close();
    }
    return entities;
  }
  
  /**
   * Selects only BodyId for the given sex, so the single value sits at index 0; sex 2 produces
   * "SELECT BodyId FROM tb_speech_role_body WHERE Sex=2". A sex with no rows returns an empty
   * list.
   */
  public static List<Integer> loadBodyIdsBySex(int sex) {
    List<Integer> ids = new ArrayList();
    
    SQLiteDatabase sdb = DatabaseHelper.getDatabase();
    
    String sql = String.format("SELECT %s FROM %s WHERE %s=%d", new Object[] { "BodyId", "tb_speech_role_body", "Sex", Integer.valueOf(sex) });
    
    Cursor cursor = sdb.rawQuery(sql, null);
    while (cursor != null) {
      if (!cursor.moveToNext()) {
        break;
      }
      // Each int is boxed into an Integer because the list holds objects; order follows the cursor
      // and duplicates are kept.
      ids.add(Integer.valueOf(cursor.getInt(0)));
    }
    if ((cursor != null) && (!cursor.isClosed())) {
      cursor.close();
    }
    return ids;
  }
  
  /**
   * Id-only counterpart of loadHairsBySex, reading HairId from the hair table filtered by Sex.
   */
  public static List<Integer> loadHairIdsBySex(int sex) {
    List<Integer> ids = new ArrayList();
    
    SQLiteDatabase sdb = DatabaseHelper.getDatabase();
    
    String sql = String.format("SELECT %s FROM %s WHERE %s=%d", new Object[] { "HairId", "tb_speech_role_hair", "Sex", Integer.valueOf(sex) });
    
    Cursor cursor = sdb.rawQuery(sql, null);
    while (cursor != null) {
      if (!cursor.moveToNext()) {
        break;
      }
      ids.add(Integer.valueOf(cursor.getInt(0)));
    }
    if ((cursor != null) && (!cursor.isClosed())) {
      cursor.close();
    }
    return ids;
  }
  
  /**
   * Id-only counterpart of loadBrows with no filter, returning every BrowsId.
   */
  public static List<Integer> loadBrowIds() {
    List<Integer> ids = new ArrayList();
    
    SQLiteDatabase sdb = DatabaseHelper.getDatabase();
    
    String sql = String.format("SELECT %s FROM %s", new Object[] { "BrowsId", "tb_speech_role_brows" });
    
    Cursor cursor = sdb.rawQuery(sql, null);
    while (cursor != null) {
      if (!cursor.moveToNext()) {
        break;
      }
      ids.add(Integer.valueOf(cursor.getInt(0)));
    }
    if ((cursor != null) && (!cursor.isClosed())) {
      cursor.close();
    }
    return ids;
  }
  
  /**
   * Id-only counterpart of loadEyes, returning every EyesId.
   */
  public static List<Integer> loadEyeIds() {
    List<Integer> ids = new ArrayList();
    
    SQLiteDatabase sdb = DatabaseHelper.getDatabase();
    
    String sql = String.format("SELECT %s FROM %s", new Object[] { "EyesId", "tb_speech_role_eyes" });
    
    Cursor cursor = sdb.rawQuery(sql, null);
    while (cursor != null) {
      if (!cursor.moveToNext()) {
        break;
      }
      ids.add(Integer.valueOf(cursor.getInt(0)));
    }
    if ((cursor != null) && (!cursor.isClosed())) {
      cursor.close();
    }
    return ids;
  }
  
  /**
   * Id-only counterpart of loadFaces, returning every FaceId.
   */
  public static List<Integer> loadFaceIds() {
    List<Integer> ids = new ArrayList();
    
    SQLiteDatabase sdb = DatabaseHelper.getDatabase();
    
    String sql = String.format("SELECT %s FROM %s", new Object[] { "FaceId", "tb_speech_role_face" });
    
    Cursor cursor = sdb.rawQuery(sql, null);
    while (cursor != null) {
      if (!cursor.moveToNext()) {
        break;
      }
      ids.add(Integer.valueOf(cursor.getInt(0)));
    }
    if ((cursor != null) && (!cursor.isClosed())) {
      cursor.close();
    }
    return ids;
  }
  
  /**
   * Id-only counterpart of loadMouths, returning every MouthId.
   */
  public static List<Integer> loadMouthIds() {
    List<Integer> ids = new ArrayList();
    
    SQLiteDatabase sdb = DatabaseHelper.getDatabase();
    
    String sql = String.format("SELECT %s FROM %s", new Object[] { "MouthId", "tb_speech_role_mouth" });
    
    Cursor cursor = sdb.rawQuery(sql, null);
    while (cursor != null) {
      if (!cursor.moveToNext()) {
        break;
      }
      ids.add(Integer.valueOf(cursor.getInt(0)));
    }
    if ((cursor != null) && (!cursor.isClosed())) {
      cursor.close();
    }
    return ids;
  }
  
  /**
   * Id-only counterpart of loadNoses, returning every NoseId.
   */
  public static List<Integer> loadNoseIds() {
    List<Integer> ids = new ArrayList();
    
    SQLiteDatabase sdb = DatabaseHelper.getDatabase();
    
    String sql = String.format("SELECT %s FROM %s", new Object[] { "NoseId", "tb_speech_role_nose" });
    
    Cursor cursor = sdb.rawQuery(sql, null);
    while (cursor != null) {
      if (!cursor.moveToNext()) {
        break;
      }
      ids.add(Integer.valueOf(cursor.getInt(0)));
    }
    if ((cursor != null) && (!cursor.isClosed())) {
      cursor.close();
    }
    return ids;
  }
  
  /**
   * Extending RoleHair gives a body the id, sex, three type keys and four feature keys, and the
   * three sex keys declared here complete the twelve columns read by loadBodies and
   * loadBodiesBySex.
   */
  public static class RoleBody
    extends SpeechRoleDao.RoleHair
  {
    private String sexKey1;
    private String sexKey2;
    private String sexKey3;
    
    public String getSexKey1()
    {
      return this.sexKey1;
    }
    
    public void setSexKey1(String sexKey1) {
      this.sexKey1 = sexKey1;
    }
    
    public String getSexKey2() {
      return this.sexKey2;
    }
    
    public void setSexKey2(String sexKey2) {
      this.sexKey2 = sexKey2;
    }
    
    public String getSexKey3() {
      return this.sexKey3;
    }
    
    public void setSexKey3(String sexKey3) {
      this.sexKey3 = sexKey3;
    }
  }
  
  /**
   * Declares no fields of its own; it carries the sex field from RoleFeature and serves as the
   * parent of RoleBody.
   */
  public static class RoleHair extends SpeechRoleDao.RoleFeature {}
  
  /**
   * Adds the sex value read from the Sex column by the hair, feature and body loaders; it stays 0
   * until setSex is called.
   */
  public static class RoleFeature extends SpeechRoleDao.RolePart {
    private int sex;
    
    public int getSex() { return this.sex; }
    
    public void setSex(int sex)
    {
      this.sex = sex;
    }
  }
  
  /**
   * The brows, eyes, face, mouth, nose and ornament types add nothing to RolePart and match tables
   * that have no Sex column.
   */
  public static class RoleBrows extends SpeechRoleDao.RolePart {}
  
  public static class RoleEyes extends SpeechRoleDao.RolePart {}
  
  public static class RoleFace extends SpeechRoleDao.RolePart {}
  
  public static class RoleMouth extends SpeechRoleDao.RolePart {}
  
  public static class RoleNose extends SpeechRoleDao.RolePart {}
  
  public static class RoleOrnament extends SpeechRoleDao.RolePart {}
  
  /**
   * Base of every entity: id defaults to 0 and each key string to null until its setter runs, so
   * an object that was never filled from a cursor holds those defaults.
   */
  public static class RolePart {
    private int id;
    private String typeKey1;
    private String typeKey2;
    private String typeKey3;
    private String featureKey1;
    private String featureKey2;
    private String featureKey3;
    private String featureKey4;
    
    public int getId() { return this.id; }
    
    public void setId(int id)
    {
      this.id = id;
    }
    
    public String getTypeKey1() {
      return this.typeKey1;
    }
    
    public void setTypeKey1(String typeKey1) {
      this.typeKey1 = typeKey1;
    }
    
    public String getTypeKey2() {
      return this.typeKey2;
    }
    
    public void setTypeKey2(String typeKey2) {
      this.typeKey2 = typeKey2;
    }
    
    public String getTypeKey3() {
      return this.typeKey3;
    }
    
    public void setTypeKey3(String typeKey3) {
      this.typeKey3 = typeKey3;
    }
    
    public String getFeatureKey1() {
      return this.featureKey1;
    }
    
    public void setFeatureKey1(String featureKey1) {
      this.featureKey1 = featureKey1;
    }
    
    public String getFeatureKey2() {
      return this.featureKey2;
    }
    
    public void setFeatureKey2(String featureKey2) {
      this.featureKey2 = featureKey2;
    }
    
    public String getFeatureKey3() {
      return this.featureKey3;
    }
    
    public void setFeatureKey3(String featureKey3) {
      this.featureKey3 = featureKey3;
    }
    
    public String getFeatureKey4() {
      return this.featureKey4;
    }
    
    public void setFeatureKey4(String featureKey4) {
      this.featureKey4 = featureKey4;
    }
  }
}
