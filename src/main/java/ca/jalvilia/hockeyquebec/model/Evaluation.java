/*
 * Holds one exercise evaluation for Gson: the lesson and exercise ids, a comment, and three
 * ratings. The ratings default to EXCELLENT and the comment to an empty string.
 */
package ca.jalvilia.hockeyquebec.model;

import com.google.gson.annotations.SerializedName;

public class Evaluation {
    @SerializedName("lesson_id")
    public long lessonId;

    @SerializedName("comment")
    public String comment = "";

    @SerializedName("progress")
    public Rating progress = Rating.EXCELLENT;

    @SerializedName("execution")
    public Rating execution = Rating.EXCELLENT;

    @SerializedName("organisation")
    public Rating organisation = Rating.EXCELLENT;

    @SerializedName("exercise_id")
    public long exerciseId;

    public Evaluation(long exerciseId) {
        this.exerciseId = exerciseId;
    }

    /**
     * Gson writes these by constant name, such as EXCELLENT. toString gives the label and getScore
     * gives the number as text, so GOOD yields "Good" and "1".
     */
    public enum Rating {
        EXCELLENT(2,"Excellent"), GOOD(1, "Good"), IMPROVE(0, "Improve");

        private String label;
        private int score;

        Rating(int score, String label) {
            this.label = label;
            this.score = score;
        }

        @Override
        public String toString() {
            return label;
        }

        public String getScore() {
            return String.valueOf(score);
        }
    };

}
