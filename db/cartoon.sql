-- The app's element database (src/main/res/raw/cartoon). Rebuild: python3 db/build.py
-- Column order matters: the code reads "select *" results by position.
-- Image columns are left NULL here; db/build.py fills them with placeholder PNGs/GIFs.

CREATE TABLE tb_role (Lid INTEGER PRIMARY KEY AUTOINCREMENT, Name TEXT, FaceIds TEXT, BId INTEGER, Id INTEGER,
  Email TEXT, CreateTime TEXT, RoleType INTEGER DEFAULT 0, Image BLOB, SkinColor TEXT, HairColor TEXT,
  ClothesColor TEXT, Sex INTEGER DEFAULT 0, IsVipEnabled INTEGER DEFAULT 0);
CREATE TABLE tb_cbody (Lid INTEGER PRIMARY KEY AUTOINCREMENT, Name TEXT, Color TEXT, Image BLOB, Sex INTEGER,
  Id INTEGER, SortId INTEGER, Points TEXT DEFAULT '643:507', IsVipEnabled INTEGER DEFAULT 0);
CREATE TABLE tb_chair (Lid INTEGER PRIMARY KEY AUTOINCREMENT, Name TEXT, Color TEXT, Image BLOB, Image1 BLOB,
  Id INTEGER, Sex INTEGER, SortId INTEGER, IsVipEnabled INTEGER DEFAULT 0);
CREATE TABLE tb_cface (Lid INTEGER PRIMARY KEY AUTOINCREMENT, Name TEXT, Color TEXT, Image BLOB, Id INTEGER,
  SortId INTEGER, IsVipEnabled INTEGER DEFAULT 0);
CREATE TABLE tb_cbrows (Lid INTEGER PRIMARY KEY AUTOINCREMENT, Name TEXT, Image BLOB, Id INTEGER, SortId INTEGER, IsVipEnabled INTEGER DEFAULT 0);
CREATE TABLE tb_ceye (Lid INTEGER PRIMARY KEY AUTOINCREMENT, Name TEXT, Image BLOB, Id INTEGER, SortId INTEGER, IsVipEnabled INTEGER DEFAULT 0);
CREATE TABLE tb_cnose (Lid INTEGER PRIMARY KEY AUTOINCREMENT, Name TEXT, Image BLOB, Id INTEGER, SortId INTEGER, IsVipEnabled INTEGER DEFAULT 0);
CREATE TABLE tb_cmouth (Lid INTEGER PRIMARY KEY AUTOINCREMENT, Name TEXT, Image BLOB, Id INTEGER, SortId INTEGER, IsVipEnabled INTEGER DEFAULT 0);
CREATE TABLE tb_cglass (Lid INTEGER PRIMARY KEY AUTOINCREMENT, Name TEXT, Image BLOB, Id INTEGER, SortId INTEGER, IsVipEnabled INTEGER DEFAULT 0);
CREATE TABLE tb_cfeture (Lid INTEGER PRIMARY KEY AUTOINCREMENT, Name TEXT, Image BLOB, Sex INTEGER, Id INTEGER,
  SortId INTEGER, IsVipEnabled INTEGER DEFAULT 0);
CREATE TABLE tb_animation (Lid INTEGER PRIMARY KEY AUTOINCREMENT, Name TEXT, Description TEXT, ActionSrcs TEXT,
  AnimationType TEXT, AnimationSrc TEXT, LocalSrc TEXT, Time INTEGER, HDAnimSrc TEXT, Id INTEGER, CreateTime TEXT,
  KeyImage TEXT, Email TEXT, Audio TEXT, Thumbnails TEXT);
-- Entity(Lid, Name, ENName, Type, ActionTypeIds, FutureIds, DActionIds, SortId, CameraTime, Id, image, IsVipEnabled)
CREATE TABLE tb_scence (Lid INTEGER PRIMARY KEY AUTOINCREMENT, Name TEXT, ENName TEXT, Type INTEGER, ActionTypeIds TEXT,
  FutureIds TEXT, DActionIds TEXT, SortId INTEGER, CameraTime REAL, Id INTEGER, SimpleImage BLOB,
  ScenceActionIds TEXT, ActionPoints TEXT, IsVipEnabled INTEGER DEFAULT 0);
CREATE TABLE tb_scenceaction (Lid INTEGER PRIMARY KEY AUTOINCREMENT, Name TEXT, ActionTypeID INTEGER, ENName TEXT, Id INTEGER);
-- MediaItem(Lid, Name, ENName, Type, Id, Time, ActionIds, TypeID, image, SortId, IsVipEnabled, Selected)
CREATE TABLE tb_action (Lid INTEGER PRIMARY KEY AUTOINCREMENT, Name TEXT, ENName TEXT, Type INTEGER, Id INTEGER DEFAULT 0,
  Time REAL, ActionIds TEXT, TypeID INTEGER, Image BLOB, SortId INTEGER, IsVipEnabled INTEGER DEFAULT 0, Selected INTEGER DEFAULT 0);
CREATE TABLE tb_log (Lid INTEGER PRIMARY KEY, Id INTEGER);
CREATE TABLE tb_smart_assistant_actions (Id INTEGER PRIMARY KEY, Movie BLOB);
CREATE TABLE tb_smart_assistant_events (Id INTEGER PRIMARY KEY, Name TEXT, Dialogue TEXT, Type INTEGER,
  Probability REAL DEFAULT 0, _Count INTEGER DEFAULT 0);
-- checked by DatabaseHelper.prepareDatabase, never queried
CREATE TABLE tb_scence_action (Lid INTEGER PRIMARY KEY AUTOINCREMENT, ScenceId INTEGER, ActionId INTEGER);
CREATE TABLE tb_scence_keywords (Lid INTEGER PRIMARY KEY AUTOINCREMENT, ScenceId INTEGER, Keyword TEXT);
CREATE TABLE tb_action_keywords (Lid INTEGER PRIMARY KEY AUTOINCREMENT, ActionId INTEGER, Keyword TEXT);
CREATE TABLE tb_scence_scenceaction (Lid INTEGER PRIMARY KEY AUTOINCREMENT, ScenceId INTEGER, ScenceActionId INTEGER);
-- speech role matching (SpeechRoleDao)
CREATE TABLE tb_speech_role_body (BodyId INTEGER, Sex INTEGER, SexKey1 TEXT, SexKey2 TEXT, SexKey3 TEXT,
  TypeKey1 TEXT, TypeKey2 TEXT, TypeKey3 TEXT, FeatureKey1 TEXT, FeatureKey2 TEXT, FeatureKey3 TEXT, FeatureKey4 TEXT);
CREATE TABLE tb_speech_role_hair (HairId INTEGER, Sex INTEGER, TypeKey1 TEXT, TypeKey2 TEXT, TypeKey3 TEXT,
  FeatureKey1 TEXT, FeatureKey2 TEXT, FeatureKey3 TEXT, FeatureKey4 TEXT);
CREATE TABLE tb_speech_role_feature (FeatureId INTEGER, Sex INTEGER, TypeKey1 TEXT, TypeKey2 TEXT, TypeKey3 TEXT,
  FeatureKey1 TEXT, FeatureKey2 TEXT, FeatureKey3 TEXT, FeatureKey4 TEXT);
CREATE TABLE tb_speech_role_brows (BrowsId INTEGER, TypeKey1 TEXT, TypeKey2 TEXT, TypeKey3 TEXT, FeatureKey1 TEXT, FeatureKey2 TEXT, FeatureKey3 TEXT, FeatureKey4 TEXT);
CREATE TABLE tb_speech_role_eyes (EyesId INTEGER, TypeKey1 TEXT, TypeKey2 TEXT, TypeKey3 TEXT, FeatureKey1 TEXT, FeatureKey2 TEXT, FeatureKey3 TEXT, FeatureKey4 TEXT);
CREATE TABLE tb_speech_role_face (FaceId INTEGER, TypeKey1 TEXT, TypeKey2 TEXT, TypeKey3 TEXT, FeatureKey1 TEXT, FeatureKey2 TEXT, FeatureKey3 TEXT, FeatureKey4 TEXT);
CREATE TABLE tb_speech_role_mouth (MouthId INTEGER, TypeKey1 TEXT, TypeKey2 TEXT, TypeKey3 TEXT, FeatureKey1 TEXT, FeatureKey2 TEXT, FeatureKey3 TEXT, FeatureKey4 TEXT);
CREATE TABLE tb_speech_role_nose (NoseId INTEGER, TypeKey1 TEXT, TypeKey2 TEXT, TypeKey3 TEXT, FeatureKey1 TEXT, FeatureKey2 TEXT, FeatureKey3 TEXT, FeatureKey4 TEXT);
CREATE TABLE tb_speech_role_ornament (OrnamentId INTEGER, TypeKey1 TEXT, TypeKey2 TEXT, TypeKey3 TEXT, FeatureKey1 TEXT, FeatureKey2 TEXT, FeatureKey3 TEXT, FeatureKey4 TEXT);

-- the sync position: SyncManager only updates the row with Lid 1
INSERT INTO tb_log (Lid, Id) VALUES (1, 0);

-- part catalogues, Sex 0 (female) and 1 (male); IsVipEnabled 1 = members only
INSERT INTO tb_cbody (Name, Color, Sex, Id, SortId, Points, IsVipEnabled) VALUES
 ('Shirt', '60,120,220', 0, 4, 1, '643:507', 0), ('Dress', '220,60,120', 0, 5, 2, '643:507', 0), ('Gown', '150,60,200', 0, 6, 3, '643:507', 1),
 ('Shirt', '60,120,220', 1, 4, 1, '643:507', 0), ('Suit', '60,60,80', 1, 5, 2, '643:507', 0), ('Armour', '150,150,160', 1, 6, 3, '643:507', 1);
INSERT INTO tb_chair (Name, Color, Id, Sex, SortId, IsVipEnabled) VALUES
 ('Bob', '90,50,20', 21, 0, 1, 0), ('Long', '200,160,40', 22, 0, 2, 0), ('Curls', '200,40,40', 23, 0, 3, 1),
 ('Short', '90,50,20', 11, 1, 1, 0), ('Spiky', '30,30,30', 12, 1, 2, 0), ('Mohawk', '40,160,60', 13, 1, 3, 1);
INSERT INTO tb_cface (Name, Color, Id, SortId, IsVipEnabled) VALUES
 ('Round', '250,210,170', 1, 1, 0), ('Oval', '230,180,140', 2, 2, 0), ('Square', '180,130,90', 3, 3, 1);
INSERT INTO tb_cbrows (Name, Id, SortId, IsVipEnabled) VALUES ('Thin', 1, 1, 0), ('Thick', 2, 2, 0), ('Arched', 3, 3, 1);
INSERT INTO tb_ceye (Name, Id, SortId, IsVipEnabled) VALUES ('Dots', 1, 1, 0), ('Wide', 2, 2, 0), ('Star', 3, 3, 1);
INSERT INTO tb_cnose (Name, Id, SortId, IsVipEnabled) VALUES ('Small', 1, 1, 0), ('Long', 2, 2, 0), ('Clown', 3, 3, 1);
INSERT INTO tb_cmouth (Name, Id, SortId, IsVipEnabled) VALUES ('Smile', 1, 1, 0), ('Open', 2, 2, 0), ('Grin', 3, 3, 1);
INSERT INTO tb_cglass (Name, Id, SortId, IsVipEnabled) VALUES ('None', 0, 0, 0), ('Round', 1, 1, 0), ('Shades', 2, 2, 1);
INSERT INTO tb_cfeture (Name, Sex, Id, SortId, IsVipEnabled) VALUES
 ('None', 0, 0, 0, 0), ('Mole', 0, 1, 1, 0), ('Blush', 0, 2, 2, 1),
 ('None', 1, 0, 0, 0), ('Mole', 1, 1, 1, 0), ('Beard', 1, 2, 2, 1);

-- no tb_role row: the app saves its default role (Id 1) itself (RoleDao.createDefaultRole)

-- scene actions (ActionTypeID = tb_action TypeID of Type 0)
INSERT INTO tb_scenceaction (Name, ActionTypeID, ENName, Id) VALUES
 ('站立', 6, 'Stand', 1), ('挥手', 7, 'Wave', 2), ('跳舞', 8, 'Dance', 3), ('站立', 6, 'Stand', 4), ('挥手', 7, 'Wave', 5), ('跳舞', 8, 'Dance', 6),
 ('站立', 6, 'Stand at the door', 7);
-- scenes: Type 0 backgrounds (FutureIds = their Type 2 props), 1 cameras, 2 props, 3 transitions
INSERT INTO tb_scence (Name, ENName, Type, ActionTypeIds, FutureIds, DActionIds, SortId, CameraTime, Id, ScenceActionIds, ActionPoints, IsVipEnabled) VALUES
 ('公园', 'Park', 0, '6,7,8', '11,12', '1', 1, 3, 1, '1,2,3', '320:300,6;200:300,7;440:300,8', 0),
 ('教室', 'Classroom', 0, '6,7', '11', '4', 2, 3, 2, '4,5,7', '320:300,6;200:300,7;440:300,6', 0),
 ('城堡', 'Castle', 0, '6,7,8', '12', '4', 3, 3, 3, '4,5,6', '320:300,6;200:300,7;440:300,8', 1),
 ('近景', 'Close-up', 1, '', '', '', 1, 2, 21, 'null', '', 0),
 ('远景', 'Long shot', 1, '', '', '', 2, 2, 22, 'null', '', 0),
 ('树', 'Tree', 2, '', '', '', 1, 0, 11, 'null', '', 0),
 ('气球', 'Balloon', 2, '', '', '', 2, 0, 12, 'null', '', 1),
 ('淡入', 'Fade', 3, '', '11,12', '', 1, 1, 31, 'null', '', 0),
 ('翻页', 'Page turn', 3, '', '11', '', 2, 1, 32, 'null', '', 1);
-- actions: Type 0 single actions, 1 expressions, 2 double actions (ActionIds = the Type 0 TypeIDs)
INSERT INTO tb_action (Name, ENName, Type, Id, Time, ActionIds, TypeID, SortId, IsVipEnabled) VALUES
 ('站立', 'Stand', 0, 1, 2, '', 6, 1, 0), ('挥手', 'Wave', 0, 2, 2, '', 7, 2, 0), ('跳舞', 'Dance', 0, 3, 3, '', 8, 3, 1),
 ('微笑', 'Smile', 1, 4, 1, '', 1, 1, 0), ('生气', 'Angry', 1, 5, 1, '', 2, 2, 0), ('大哭', 'Cry', 1, 6, 1, '', 3, 3, 1),
 ('握手', 'Handshake', 2, 7, 3, '6,7', 9, 1, 0), ('拥抱', 'Hug', 2, 8, 3, '6,8', 10, 2, 1);

-- assistant: one movie per action, events with their dialogues (Type = event group, Probability per group)
INSERT INTO tb_smart_assistant_actions (Id) VALUES (1), (2);
INSERT INTO tb_smart_assistant_events (Id, Name, Dialogue, Type, Probability) VALUES
 (1, 'welcome', '欢迎回来！', 9, 0.5), (3, 'speech', '说得真好！', 3, 0), (4, 'write', '写得真好！', 4, 0),
 (5, 'role', '给角色换个发型试试？', 5, 0.5), (6, 'play', '加一个场景吧！', 6, 0.5), (7, 'girl', '今天真漂亮！', 7, 0.3),
 (8, 'boy', '今天真帅！', 8, 0.3), (10, 'short', '选个角色演短剧吧！', 10, 0.2), (12, 'label', '名字标签已打开。', 12, 0),
 (15, 'member', '开通会员有更多素材哦！', 9, 0.2), (21, 'background', '欢迎回来！', 5, 0), (23, 'counted', '继续加油！', 6, 0), (24, 'counted', '继续加油！', 4, 0);

-- speech role matching: ids of the catalogue rows above, with keywords
INSERT INTO tb_speech_role_body VALUES (4, 0, '女', '女孩', '她', '衬衫', '', '', '蓝', '', '', ''), (5, 0, '女', '女孩', '她', '裙子', '', '', '红', '', '', ''),
 (4, 1, '男', '男孩', '他', '衬衫', '', '', '蓝', '', '', ''), (5, 1, '男', '男孩', '他', '西装', '', '', '黑', '', '', '');
INSERT INTO tb_speech_role_hair VALUES (21, 0, '短发', '', '', '棕', '', '', ''), (22, 0, '长发', '', '', '黄', '', '', ''),
 (11, 1, '短发', '', '', '棕', '', '', ''), (12, 1, '刺猬头', '', '', '黑', '', '', '');
INSERT INTO tb_speech_role_feature VALUES (0, 0, '', '', '', '', '', '', ''), (1, 0, '痣', '', '', '', '', '', ''), (0, 1, '', '', '', '', '', '', ''), (1, 1, '痣', '', '', '', '', '', '');
INSERT INTO tb_speech_role_brows VALUES (1, '细眉', '', '', '', '', '', ''), (2, '粗眉', '', '', '', '', '', '');
INSERT INTO tb_speech_role_eyes VALUES (1, '小眼', '', '', '', '', '', ''), (2, '大眼', '', '', '', '', '', '');
INSERT INTO tb_speech_role_face VALUES (1, '圆脸', '', '', '白', '', '', ''), (2, '瓜子脸', '', '', '', '', '', '');
INSERT INTO tb_speech_role_mouth VALUES (1, '微笑', '', '', '', '', '', ''), (2, '张嘴', '', '', '', '', '', '');
INSERT INTO tb_speech_role_nose VALUES (1, '小鼻子', '', '', '', '', '', ''), (2, '长鼻子', '', '', '', '', '', '');
INSERT INTO tb_speech_role_ornament VALUES (0, '', '', '', '', '', '', ''), (1, '眼镜', '', '', '', '', '', '');
