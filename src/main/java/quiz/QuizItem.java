/*
 * Holds one quiz question as a plain data object, with fields that match the columns of the QuizC
 * table. QuizDatabase fills it through the setters when it reads a row, and reads it through the
 * getters when it inserts one.
 */
package quiz;

/**
 * Representation of a quiz.
 *
 */
public class QuizItem{
    /**
     * Set only from a database row. It stays 0 for an item built with the value constructor.
     */
    int id;
    int qimage; //question image
    String aimage; //answer image
    String alist; //the answer list of the question
    String hint; //the hint message of the question
    /**
     * Saved as the text "true" or "false" by QuizDatabase.
     */
    boolean isAns; //if the question has been answered
    /**
     * Only types 1, 2 and 3 are ever chosen by pickRandomUnanswered.
     */
    int type; //question type, 1 to 3
    int score; //the score of question
    String wrong;

    public QuizItem(){}

    /**
     * Takes no id because the database assigns one on insert.
     */
    public QuizItem(int qimage, String aimage, String alist, String hint, boolean isAns, int type, int score, String wrong){
        this.qimage = qimage;
        this.aimage = aimage;
        this.alist = alist;
        this.hint = hint;
        this.isAns = isAns;
        this.type = type;
        this.score = score;
        this.wrong = wrong;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
    public void setAimage(String aimage) {
        this.aimage = aimage;
    }

    public void setIsAns(boolean ans) {
        isAns = ans;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setAlist(String alist) {
        this.alist = alist;
    }

    public int getQimage() {
        return qimage;
    }

    public void setQimage(int qimage) {
        this.qimage = qimage;
    }

    public String getAimage() {
        return aimage;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public String getAlist() {
        return alist;
    }
    public String getHint(){
        return hint;
    }
    public boolean isAns() {
        return isAns;
    }

    public String getWrong(){
        return wrong;
    }

    public void setWrong(String wrong) {
        this.wrong = wrong;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }
}
