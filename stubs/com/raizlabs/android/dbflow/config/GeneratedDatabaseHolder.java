/*
 * Stand-in for DBFlow (not served here): a small ORM on Android's SQLite, with only the members this app calls.
 * GeneratedDatabaseHolder: stands for the class DBFlow's annotation processor generates for this app. It
 * registers the app's database with its tables (the generated _Table adapters in the source) and migrations.
 * com.galveza.db.AppDatabase and com.galveza.work_world.db.AppDatabase both name the file "galveza": they are
 * one database here, at the newer version; the work world adapters write the older column set of the same tables.
 */
package com.raizlabs.android.dbflow.config;

import com.galveza.db.AppDatabase;
import com.galveza.db.entity.AyCallUser_Table;
import com.galveza.db.entity.AyEntOrgAction_Table;
import com.galveza.db.entity.AyGroup;
import com.galveza.db.entity.AyGroup_Table;
import com.galveza.db.entity.AyUserInfo_Table;
import com.galveza.db.entity.Comment;
import com.galveza.db.entity.Comment_Table;
import com.galveza.db.entity.PictureEntity_Table;
import com.galveza.db.entity.PostItem;
import com.galveza.db.entity.PostItem_Table;
import com.galveza.db.entity.Praise;
import com.galveza.db.entity.Praise_Table;

final class GeneratedDatabaseHolder {

    static void register() {
        DatabaseDefinition db = new DatabaseDefinition(AppDatabase.NAME, AppDatabase.VERSION);
        db.addModelAdapter(new AyCallUser_Table(db));
        db.addModelAdapter(new AyEntOrgAction_Table(db));
        db.addModelAdapter(new AyGroup_Table(db));
        db.addModelAdapter(new AyUserInfo_Table(db));
        db.addModelAdapter(new Comment_Table(db));
        db.addModelAdapter(new PictureEntity_Table(db));
        db.addModelAdapter(new PostItem_Table(db));
        db.addModelAdapter(new Praise_Table(db));
        db.addModelAdapter(new com.galveza.work_world.entity.AyCallUser_Table(db));
        db.addModelAdapter(new com.galveza.work_world.entity.AyEntOrgAction_Table(db));
        db.addModelAdapter(new com.galveza.work_world.entity.AyGroup_Table(db));
        db.addModelAdapter(new com.galveza.work_world.entity.AyUserInfo_Table(db));
        db.addModelAdapter(new com.galveza.work_world.entity.Comment_Table(db));
        db.addModelAdapter(new com.galveza.work_world.entity.IMToken_Table(db));
        db.addModelAdapter(new com.galveza.work_world.entity.PictureEntity_Table(db));
        db.addModelAdapter(new com.galveza.work_world.entity.PostItem_Table(db));
        db.addModelAdapter(new com.galveza.work_world.entity.Praise_Table(db));
        db.addModelAdapter(new com.galveza.work_world.entity.WorkbenchSearchHistory_Table(db));
        db.addModelAdapter(new com.galveza.work_world.entity.Comment_Table(db));
        db.addModelAdapter(new com.galveza.work_world.entity.PictureEntity_Table(db));
        db.addModelAdapter(new com.galveza.work_world.entity.PostItem_Table(db));
        db.addModelAdapter(new com.galveza.work_world.entity.Praise_Table(db));
        db.addMigration(new AppDatabase.PostItemAddAvatar(PostItem.class));
        db.addMigration(new AppDatabase.PraiseAddAvatar(Praise.class));
        db.addMigration(new AppDatabase.CommentAddAvatar(Comment.class));
        db.addMigration(new AppDatabase.AyGroupAddAvatar(AyGroup.class));
        FlowManager.putDatabase(AppDatabase.class, db);
        FlowManager.putDatabase(com.galveza.work_world.db.AppDatabase.class, db);
    }
}
