package ca.jalvilia.hockeyquebec.RetrofitCenter;

import ca.jalvilia.hockeyquebec.model.Document;
import ca.jalvilia.hockeyquebec.model.Trainer;

import com.google.a.a.c;
import com.google.a.g;
import com.google.a.m;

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
    Call<m> login(@Body LoginBody userandLoginBody);

    /**
     * Permet de loguer le joueur avec ses paramètres spécifiques
     */
    class LoginBody {
        @c(a = "username")
        private String username;

        @c(a = "password")
        private String password;

        public LoginBody(String username, String password) {
            this.username = username;
            this.password = password;
        }


    }

    /**
     * Permet de se délogger
     */
    @POST("user/logout/")
    Call<m> logout();

    /**
     * Ajouter un entraineur
     * @param supervisedTrainers TrainerBody
     */
    @POST("trainer/")
    Call<m> addTrainer(@Body TrainerBody supervisedTrainers);

    /**
     * Supprimer un entraineur
     * @param idTrainer long
     */
    @HTTP(method = "DELETE", path = "trainer/", hasBody = true)
    Call<m> deleteTrainer(@Body long idTrainer);

    class  TrainerBody {

    }

    /**
     * Modifier un entraineur
     * @param trainer Trainer
     */
    @PUT("trainer/")
    Call<m> editTrainer(@Body Trainer trainer);

    @GET("supervised_trainer/")
    Call<g> getSupervisedTrainers();

    @GET("supervised_trainer/version/")
    Call<m> getSupervisedTrainersVersion();

    @GET("trainer/")
    Call<m> getTrainer();


    // ------------- LesssonS personnalisées ------------- //
    /**
     * Récupère le lien unique d'une leçon
     * @return recoit la réponse du serveur
     */
    @GET("lesson/{id}/unique_link_lesson")
    Call<m> getUniqueLinkLesson(@Path("id") long id);


    // ----------- Évolution du joueur ----------- //
    /**
     * Envoie les évaluations au serveur
     * @return recoit la réponse du serveur
     */
    @POST("assessment/")
    Call<m> sendAssessment(@Body g toJson);

    @GET("technicalgesture/")
    Call<g> getTechnicalGesture();

    @GET("division/")
    Call<m> getDivisions();


    @GET("index/version/")
    Call<m> getIndexVersion();


    @GET("index/")
    Call<m> getIndex();

    @GET("ltpd/")
    Call<ArrayList<Document>> getLTPD();

    @GET("exercise/{id}/unique_link/")
    Call<m> getUniqueLink(@Path("id") long id);

    @GET("newsentry/")
    Call<g> getWebNews();

    @GET("guidebook/")
    Call<g> getWebGuide();

    @GET("exercise/")
    Call<m> getAllExercices();

    @GET("account/")
    Call<m> getUserInfos();

    @GET("account/lesson/")
    Call<m> getAccountLessons();

    @GET("exercise/{id}")
    Call<m> getExercice(@Path("id") long id , @Query("last_update") String last_update);


    /**
     * Envoie les informations liées a l'évaluation
     * @param reviewBody Infos d'évaluation
     * @return recoit la réponse du serveur
     */
    @POST("exercise/post_review/")
    Call<m> postReview(@Body ReviewBody reviewBody);

    class  ReviewBody {
        @c(a = "exercise_id")
        public long exerciseId;
        @c(a = "comment")
        public String comment="";
        @c(a = "progress")
        public int progress;
        @c(a = "execution")
        public int execution;
        @c(a = "lesson_id")
        public long lessonId;
        @c(a = "organisation")
        public int organisation;

        public ReviewBody(long exerciseId, String comment, int progress,int execution, long lessonId,int organisation) {
            this.exerciseId = exerciseId;
            this.comment = comment;
            this.progress = progress;
            this.execution = execution;
            this.lessonId = lessonId;
            this.organisation = organisation;
        }
    }


    @POST("lesson/")
    Call<m> createPersonalLesson(@Body m toJson);

    @DELETE("lesson/{id}/")
    Call<m> deletePersonalLesson(@Path("id") long id);

    @POST("lesson/{id}/")
    Call<m> updatePersonalLesson(@Path("id") long id, @Body m toJson);

    @GET("ahm/")
    Call<m> getAhm();


    @POST("account/send_email/")
    Call<m> sendTrainerEmail(@Body EmailBody emailBody);


    class EmailBody{
    }


    /**
     * Données de création d'un compte utilisateur
     */
    class AccountCreateBody {
        @c(a = "key")
        private String apiKey;

        @c(a = "username")
        private String username;

        @c(a = "password")
        private String password;

        @c(a = "name")
        private String fullName;

        @c(a = "birthday")
        private String birthday;

        @c(a = "association_id")
        private long associationId;

        @c(a = "division_id")
        private long divisionId;

        @c(a = "classe_id")
        private long classeId;

        @c(a = "team_name")
        private String teamName;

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
    Call<m> createUser(@Body AccountCreateBody userCreateBody);
}
