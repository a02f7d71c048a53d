/*
 * Stores quiz items in a single SQLite table, QuizC, and reads them back as QuizItem objects.
 * Values are written as strings and parsed back to ints on read, and the answered flag is kept as
 * the text "true" or "false". Items can be inserted, loaded all at once, or picked at random from
 * the unanswered ones, taking type 1 first, then type 2, then type 3. markAnswered and
 * resetAnswers change only that flag, and the count and sum helpers read the same table. Raising
 * the schema version drops and rebuilds the table, so every stored row is lost.
 */
package quiz;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * SQLite database for saving quiz items.
 *
 */
public class QuizDatabase extends SQLiteOpenHelper {
    private int counter;

    public QuizDatabase(Context context){
        // The 10 is the schema version, and onUpgrade runs when it is higher than the version of
        // the database already on the device.
        super(context,"QuizCDataBase",null,10);
        this.counter = 0;
    }

    public List<QuizItem> loadAllItems()
    {
        SQLiteDatabase db = this.getReadableDatabase();

        List<QuizItem> itemList = new ArrayList<>();
        QuizItem item;
        String selectQuery = "SELECT * FROM QuizC";
        Cursor cursor = db.rawQuery(selectQuery,null);

        // An empty table gives null rather than an empty list, so callers must check for null
        // before iterating.
        if(cursor.getCount()==0) {
            cursor.close();
            return null;
        }
        if (cursor.moveToFirst()){
            do {
                item = new QuizItem();
                // The column indexes 0 to 8 follow the column order in onCreate: id, qimage,
                // aimage, type, hint, alist, score, wrong, isAns. Reordering the table breaks
                // these reads.
                item.setId(Integer.parseInt(cursor.getString(0)));
                item.setQimage(Integer.parseInt(cursor.getString(1)));
                item.setAimage(cursor.getString(2)+"");
                item.setType(Integer.parseInt(cursor.getString(3)));
                item.setHint(cursor.getString(4));
                item.setAlist(cursor.getString(5));
                item.setScore(Integer.parseInt(cursor.getString(6)));
                item.setWrong(cursor.getString(7));
                // isAns was written from a boolean with +"", so it holds "true" or "false".
                if(cursor.getString(8).contains("true"))
                    item.setIsAns(true);
                else
                    item.setIsAns(false);
                itemList.add(item);
            }while (cursor.moveToNext());

            cursor.close();
            return itemList;
        }
        cursor.close();
        return null;
    }

    public void insertItem(QuizItem item){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        // id is left out so that AUTOINCREMENT assigns it. The passed item keeps its old id, which
        // is 0 if it came from the value constructor.
        values.put("qimage", item.getQimage()+"");
        values.put("aimage", item.getAimage()+"");
        values.put("type", item.getType()+"");
        values.put("hint", item.getHint());
        values.put("alist", item.getAlist());
        values.put("score", item.getScore()+"");
        values.put("wrong", item.getWrong());
        values.put("isAns", item.isAns()+"");

        //inserting row
        db.insert("QuizC", null, values);
        db.close(); //close db connection
    }

    public QuizItem pickRandomUnanswered(){
        QuizItem item = new QuizItem();

        SQLiteDatabase db = this.getReadableDatabase();

        //Try unanswered questions of type 1 first, then type 2, then type 3
        String selectQuery = "SELECT * FROM QuizC WHERE type = '1' AND isAns = 'false' ORDER BY RANDOM() LIMIT 1";
        Cursor cursor = db.rawQuery(selectQuery,null);
        if (cursor.getCount()<1){
            cursor.close();
            selectQuery = "SELECT * FROM QuizC WHERE type = '2' AND isAns = 'false' ORDER BY RANDOM() LIMIT 1";
            cursor = db.rawQuery(selectQuery,null);
            if (cursor.getCount()<1){
                cursor.close();
                selectQuery = "SELECT * FROM QuizC WHERE type = '3' AND isAns = 'false' ORDER BY RANDOM() LIMIT 1";
                cursor = db.rawQuery(selectQuery,null);
                if (cursor.getCount()<1){
                    cursor.close();
                    return null;
                }
            }
        }
        // Whichever tier matched, the cursor holds exactly one row because of LIMIT 1.
        cursor.moveToFirst();
        item.setId(Integer.parseInt(cursor.getString(0)));
        item.setQimage(Integer.parseInt(cursor.getString(1)));
        item.setAimage(cursor.getString(2)+"");
        item.setType(Integer.parseInt(cursor.getString(3)));
        item.setHint(cursor.getString(4));
        item.setAlist(cursor.getString(5));
        item.setScore(Integer.parseInt(cursor.getString(6)));
        item.setWrong(cursor.getString(7));
        if(cursor.getString(8).contains("true"))
            item.setIsAns(true);
        else
            item.setIsAns(false);
        cursor.close();

        return item;
    }

    public boolean markAnswered(QuizItem item){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("isAns", "true");
        // A row is updated only if both its id and its qimage match, so the item's id must come
        // from a database read.
        db.update("QuizC",values,"id = '"+item.getId()+"' AND qimage = '"+item.getQimage()+"'",null);
        db.close();
        return false;
    }

    public int countItems(){
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "SELECT * FROM QuizC";
        Cursor cursor = db.rawQuery(query,null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    public int countAnswered(){
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "SELECT * FROM QuizC WHERE isAns = 'true'";
        Cursor cursor = db.rawQuery(query,null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    public int sumScores(){
        SQLiteDatabase db = this.getReadableDatabase();
        // The sum covers every row, answered or not. For example, rows scoring 5 and 10 give 15.
        String query = "SELECT Sum(score) FROM QuizC";
        Cursor cursor = db.rawQuery(query,null);
        cursor.moveToFirst();
        int sum = cursor.getInt(0);
        cursor.close();
        return sum;
    }

    public boolean resetAnswers(){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("isAns", "false");
        // Only rows already marked "true" are rewritten, so afterwards every row reads as
        // unanswered to pickRandomUnanswered and countAnswered.
        db.update("QuizC",values,"isAns = 'true'",null);
        db.close();
        return false;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        //build table
        String create_table = "CREATE TABLE QuizC(" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT " +
                ",qimage INTEGER " +
                ",aimage TEXT " +
                ",type INTEGER " +
                ",hint TEXT " +
                ",alist TEXT " +
                ",score INTEGER " +
                ",wrong TEXT " +
                ",isAns TEXT " +
                ")";

        db.execSQL(create_table);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        String dropTable = "DROP TABLE IF EXISTS QuizC";
        db.execSQL(dropTable);
        onCreate(db);
    }

}
