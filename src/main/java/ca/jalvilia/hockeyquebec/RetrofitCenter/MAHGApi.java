/*
 * Declares the server's REST endpoints as a Retrofit interface, together with the request-body
 * classes that Gson serializes. Relative paths are resolved against the base URL that
 * RetrofitClient gives Retrofit. Most calls return a raw JsonObject or JsonArray and leave the
 * parsing to the caller; getLTPD alone returns a typed list. Callers get an instance from
 * RetrofitClient.getApi() and run each Call with an ApiCallback, or synchronously with execute(),
 * as the re-login authenticator does.
 */
package ca.jalvilia.hockeyquebec.RetrofitCenter;

import ca.jalvilia.hockeyquebec.model.Document;
import ca.jalvilia.hockeyquebec.Trainer;

import com.google.gson.annotations.SerializedName;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface MAHGApi {

    /**
    * Permet de se loguer
    * @param userandLoginBody Le nom d'utilisateur et le mot de passe sous forme de josn
    */
    @POST("user/login/")
    Call<JsonObject> login(@Body LoginBody userandLoginBody);

    /**
     * Permet de loguer le joueur avec ses paramètres spécifiques
     */
    class LoginBody {
        /**
         * The SerializedName values are the JSON keys the server receives: renaming the Java field
         * changes nothing on the wire, but changing the string changes the request.
         */
        @SerializedName("username")
        private String username;

        @SerializedName("password")
        private String password;

        /**
         * Built here by callers and also by RetrofitClient's authenticator, which fills it from
         * the user name and password stored in AppPrefs.
         */
        public LoginBody(String username, String password) {
            this.username = username;
            this.password = password;
        }


    }

    /**
     * Permet de se délogger
     */
    @POST("user/logout/")
    Call<JsonObject> logout();

    /**
     * Ajouter un entraineur
     * @param supervisedTrainers TrainerBody
     */
    @POST("trainer/")
    Call<JsonObject> addTrainer(@Body TrainerBody supervisedTrainers);

    /**
     * Supprimer un entraineur
     * @param idTrainer long
     */
    @HTTP(method = "DELETE", path = "trainer/", hasBody = true)
    Call<JsonObject> deleteTrainer(@Body long idTrainer);

    /**
     * Declares no fields, so Gson serializes an instance as an empty JSON object {}.
     */
    class  TrainerBody {

    }

    /**
     * Modifier un entraineur
     * @param trainer Trainer
     */
    @PUT("trainer/")
    Call<JsonObject> editTrainer(@Body Trainer trainer);

    /**
     * Answers with a JSON array, while the version endpoint below answers with a single object.
     */
    @GET("supervised_trainer/")
    Call<JsonArray> getSupervisedTrainers();

    @GET("supervised_trainer/version/")
    Call<JsonObject> getSupervisedTrainersVersion();

    @GET("trainer/")
    Call<JsonObject> getTrainer();


    // ------------- LesssonS personnalisées ------------- //
    /**
     * Récupère le lien unique d'une leçon
     * @return recoit la réponse du serveur
     */
    @GET("lesson/{id}/unique_link_lesson")
    Call<JsonObject> getUniqueLinkLesson(@Path("id") long id);


    // ----------- Évolution du joueur ----------- //
    /**
     * Envoie les évaluations au serveur
     * @return recoit la réponse du serveur
     */
    @POST("assessment/")
    Call<JsonObject> sendAssessment(@Body JsonArray toJson);

    @GET("technicalgesture/")
    Call<JsonArray> getTechnicalGesture();

    @GET("division/")
    Call<JsonObject> getDivisions();


    @GET("index/version/")
    Call<JsonObject> getIndexVersion();


    @GET("index/")
    Call<JsonObject> getIndex();

    /**
     * The only endpoint typed to a model class: the Gson converter maps each array element to a
     * Document.
     */
    @GET("ltpd/")
    Call<ArrayList<Document>> getLTPD();

    /**
     * {id} is replaced by the long value, e.g. id 42 requests exercise/42/unique_link/ under the
     * base URL.
     */
    @GET("exercise/{id}/unique_link/")
    Call<JsonObject> getUniqueLink(@Path("id") long id);

    @GET("newsentry/")
    Call<JsonArray> getWebNews();

    @GET("guidebook/")
    Call<JsonArray> getWebGuide();

    @GET("exercise/")
    Call<JsonObject> getAllExercices();

    @GET("account/")
    Call<JsonObject> getUserInfos();

    @GET("account/lesson/")
    Call<JsonObject> getAccountLessons();

    /**
     * last_update is appended as a query parameter, e.g. exercise/7?last_update=..., and Retrofit
     * leaves the parameter out entirely when the value is null.
     */
    @GET("exercise/{id}")
    Call<JsonObject> getExercice(@Path("id") long id , @Query("last_update") String last_update);


    /**
     * Envoie les informations liées a l'évaluation
     * @param reviewBody Infos d'évaluation
     * @return recoit la réponse du serveur
     */
    @POST("exercise/post_review/")
    Call<JsonObject> postReview(@Body ReviewBody reviewBody);

    /**
     * Public fields are mapped to snake_case keys. comment starts as an empty string, but the
     * constructor overwrites it. If null is passed, Gson's default settings drop the key from the
     * JSON.
     */
    class  ReviewBody {
        @SerializedName("exercise_id")
        public long exerciseId;
        @SerializedName("comment")
        public String comment="";
        @SerializedName("progress")
        public int progress;
        @SerializedName("execution")
        public int execution;
        @SerializedName("lesson_id")
        public long lessonId;
        @SerializedName("organisation")
        public int organisation;

        /**
         * All six values are required; the ids are longs and the three ratings are plain ints,
         * with no range enforced here.
         */
        public ReviewBody(long exerciseId, String comment, int progress,int execution, long lessonId,int organisation) {
            this.exerciseId = exerciseId;
            this.comment = comment;
            this.progress = progress;
            this.execution = execution;
            this.lessonId = lessonId;
            this.organisation = organisation;
        }
    }


    /**
     * The caller builds the lesson JSON itself, so the payload's shape is not fixed by this
     * interface.
     */
    @POST("lesson/")
    Call<JsonObject> createPersonalLesson(@Body JsonObject toJson);

    @DELETE("lesson/{id}/")
    Call<JsonObject> deletePersonalLesson(@Path("id") long id);

    /**
     * Updates use POST on lesson/{id}/, with the id in the path and the new content in the body.
     */
    @POST("lesson/{id}/")
    Call<JsonObject> updatePersonalLesson(@Path("id") long id, @Body JsonObject toJson);

    @GET("ahm/")
    Call<JsonObject> getAhm();


    @POST("account/send_email/")
    Call<JsonObject> sendTrainerEmail(@Body EmailBody emailBody);


    /**
     * Declares no fields, so the email request body is sent as {}.
     */
    class EmailBody{
    }


    /**
     * Données de création d'un compte utilisateur
     */
    class AccountCreateBody {
        /**
         * key carries an API key alongside the new user's credentials; birthday is sent exactly as
         * the string given, with no format checked here.
         */
        @SerializedName("key")
        private String apiKey;

        @SerializedName("username")
        private String username;

        @SerializedName("password")
        private String password;

        @SerializedName("name")
        private String fullName;

        @SerializedName("birthday")
        private String birthday;

        @SerializedName("association_id")
        private long associationId;

        @SerializedName("division_id")
        private long divisionId;

        @SerializedName("classe_id")
        private long classeId;

        @SerializedName("team_name")
        private String teamName;

        /**
         * Copies the nine arguments unchanged; the three ids are sent as numbers, and null strings
         * are dropped from the JSON by Gson's defaults.
         */
        public AccountCreateBody(String apiKey, String username, String password, String fullName, String birthday, long associationId, long divisionId,long classeId, String teamName) {
            this.apiKey = apiKey;
            this.username = username;
            this.password = password;
            this.fullName = fullName;
            this.birthday = birthday;
            this.associationId = associationId;
            this.divisionId= divisionId;
            this.classeId = classeId;
            this.teamName = teamName;
        }
    }

    // --------------- Logins stuuf  ---------------//


    /**
     * Création d'un compte utilisateur
     * @param userCreateBody les données du joueur/parent
     */
    @POST("user/create/")
    Call<JsonObject> createUser(@Body AccountCreateBody userCreateBody);
}
