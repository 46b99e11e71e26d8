/*
 * Builds one DAO for each of the seventeen entity types over a shared SQLiteDatabase and maps each
 * entity class to its DAO. The constructor clones every DaoConfig from the master's map and gives
 * the clone the requested identity scope. Each session therefore keeps its own scope, while the
 * master's configs stay untouched. The DAOs are created only after every config is ready, then
 * registered by entity class for the base session's generic operations. Entities bound to this
 * session reach their related tables through the getters here.
 */
package ca.jalvilia.hockeyquebec;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the master configs; each holds the identity scope set up in the
     * constructor.
     */
    private final DaoConfig technicalGestureConfig;
    private final DaoConfig assessmentElementConfig;
    private final DaoConfig assessmentConfig;
    private final DaoConfig trainerConfig;
    private final DaoConfig ahmConfig;
    private final DaoConfig regionConfig;
    private final DaoConfig exerciseConfig;
    private final DaoConfig categoryConfig;
    private final DaoConfig programConfig;
    private final DaoConfig lessonConfig;
    private final DaoConfig categoriesGroupConfig;
    private final DaoConfig categoryGroupToExerciseConfig;
    private final DaoConfig categoryToExerciseConfig;
    private final DaoConfig lessonToExercisesConfig;
    private final DaoConfig programToLessonConfig;
    private final DaoConfig personalExerciseConfig;
    private final DaoConfig personalLessonConfig;

    /**
     * Built once per session; the getters below always return these same instances.
     */
    private final TechnicalGestureDao technicalGestureDao;
    private final AssessmentElementDao assessmentElementDao;
    private final AssessmentDao assessmentDao;
    private final TrainerDao trainerDao;
    private final AhmDao ahmDao;
    private final RegionDao regionDao;
    private final ExerciseDao exerciseDao;
    private final CategoryDao categoryDao;
    private final ProgramDao programDao;
    private final LessonDao lessonDao;
    private final CategoriesGroupDao categoriesGroupDao;
    private final CategoryGroupToExerciseDao categoryGroupToExerciseDao;
    private final CategoryToExerciseDao categoryToExerciseDao;
    private final LessonToExercisesDao lessonToExercisesDao;
    private final ProgramToLessonDao programToLessonDao;
    private final PersonalExerciseDao personalExerciseDao;
    private final PersonalLessonDao personalLessonDao;

    /**
     * daoConfigMap must contain an entry for all seventeen DAO classes; a missing one makes get
     * return null and the clone call throw NullPointerException.
     */
    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // Gives the base session the database that every DAO below shares.
        super(db);

        // Cloning before initIdentityScope keeps the scope private to this session, so two
        // sessions from one master do not share cached entities.
        technicalGestureConfig = daoConfigMap.get(TechnicalGestureDao.class).clone();
        technicalGestureConfig.initIdentityScope(type);

        assessmentElementConfig = daoConfigMap.get(AssessmentElementDao.class).clone();
        assessmentElementConfig.initIdentityScope(type);

        assessmentConfig = daoConfigMap.get(AssessmentDao.class).clone();
        assessmentConfig.initIdentityScope(type);

        trainerConfig = daoConfigMap.get(TrainerDao.class).clone();
        trainerConfig.initIdentityScope(type);

        ahmConfig = daoConfigMap.get(AhmDao.class).clone();
        ahmConfig.initIdentityScope(type);

        regionConfig = daoConfigMap.get(RegionDao.class).clone();
        regionConfig.initIdentityScope(type);

        exerciseConfig = daoConfigMap.get(ExerciseDao.class).clone();
        exerciseConfig.initIdentityScope(type);

        categoryConfig = daoConfigMap.get(CategoryDao.class).clone();
        categoryConfig.initIdentityScope(type);

        programConfig = daoConfigMap.get(ProgramDao.class).clone();
        programConfig.initIdentityScope(type);

        lessonConfig = daoConfigMap.get(LessonDao.class).clone();
        lessonConfig.initIdentityScope(type);

        categoriesGroupConfig = daoConfigMap.get(CategoriesGroupDao.class).clone();
        categoriesGroupConfig.initIdentityScope(type);

        categoryGroupToExerciseConfig = daoConfigMap.get(CategoryGroupToExerciseDao.class).clone();
        categoryGroupToExerciseConfig.initIdentityScope(type);

        categoryToExerciseConfig = daoConfigMap.get(CategoryToExerciseDao.class).clone();
        categoryToExerciseConfig.initIdentityScope(type);

        lessonToExercisesConfig = daoConfigMap.get(LessonToExercisesDao.class).clone();
        lessonToExercisesConfig.initIdentityScope(type);

        programToLessonConfig = daoConfigMap.get(ProgramToLessonDao.class).clone();
        programToLessonConfig.initIdentityScope(type);

        personalExerciseConfig = daoConfigMap.get(PersonalExerciseDao.class).clone();
        personalExerciseConfig.initIdentityScope(type);

        personalLessonConfig = daoConfigMap.get(PersonalLessonDao.class).clone();
        personalLessonConfig.initIdentityScope(type);

        // Each DAO receives its own config clone and this session, so all configs must be prepared
        // before this point.
        technicalGestureDao = new TechnicalGestureDao(technicalGestureConfig, this);
        assessmentElementDao = new AssessmentElementDao(assessmentElementConfig, this);
        assessmentDao = new AssessmentDao(assessmentConfig, this);
        trainerDao = new TrainerDao(trainerConfig, this);
        ahmDao = new AhmDao(ahmConfig, this);
        regionDao = new RegionDao(regionConfig, this);
        exerciseDao = new ExerciseDao(exerciseConfig, this);
        categoryDao = new CategoryDao(categoryConfig, this);
        programDao = new ProgramDao(programConfig, this);
        lessonDao = new LessonDao(lessonConfig, this);
        categoriesGroupDao = new CategoriesGroupDao(categoriesGroupConfig, this);
        categoryGroupToExerciseDao = new CategoryGroupToExerciseDao(categoryGroupToExerciseConfig, this);
        categoryToExerciseDao = new CategoryToExerciseDao(categoryToExerciseConfig, this);
        lessonToExercisesDao = new LessonToExercisesDao(lessonToExercisesConfig, this);
        programToLessonDao = new ProgramToLessonDao(programToLessonConfig, this);
        personalExerciseDao = new PersonalExerciseDao(personalExerciseConfig, this);
        personalLessonDao = new PersonalLessonDao(personalLessonConfig, this);

        // The mapping follows what is written here, not the names: Skill goes to
        // technicalGestureDao, Team to ahmDao and ExerciseInLesson to personalExerciseDao. Generic
        // session calls on an entity use this map to find its DAO.
        registerDao(Skill.class, technicalGestureDao);
        registerDao(AssessmentElement.class, assessmentElementDao);
        registerDao(Assessment.class, assessmentDao);
        registerDao(Trainer.class, trainerDao);
        registerDao(Team.class, ahmDao);
        registerDao(Region.class, regionDao);
        registerDao(Exercise.class, exerciseDao);
        registerDao(Category.class, categoryDao);
        registerDao(Program.class, programDao);
        registerDao(Lesson.class, lessonDao);
        registerDao(CategoriesGroup.class, categoriesGroupDao);
        registerDao(CategoryGroupToExercise.class, categoryGroupToExerciseDao);
        registerDao(CategoryToExercise.class, categoryToExerciseDao);
        registerDao(LessonToExercises.class, lessonToExercisesDao);
        registerDao(ProgramToLesson.class, programToLessonDao);
        registerDao(ExerciseInLesson.class, personalExerciseDao);
        registerDao(PersonalLesson.class, personalLessonDao);
    }

    public TechnicalGestureDao getTechnicalGestureDao() {
        return technicalGestureDao;
    }

    public AssessmentElementDao getAssessmentElementDao() {
        return assessmentElementDao;
    }

    public AssessmentDao getAssessmentDao() {
        return assessmentDao;
    }

    public TrainerDao getTrainerDao() {
        return trainerDao;
    }

    public AhmDao getAhmDao() {
        return ahmDao;
    }

    public RegionDao getRegionDao() {
        return regionDao;
    }

    /**
     * Used by Exercise.__setDaoSession and by the getExercise methods of the link entities to load
     * an exercise by key.
     */
    public ExerciseDao getExerciseDao() {
        return exerciseDao;
    }

    /**
     * CategoryToExercise.getCategory loads its target through this DAO.
     */
    public CategoryDao getCategoryDao() {
        return categoryDao;
    }

    public ProgramDao getProgramDao() {
        return programDao;
    }

    /**
     * Used by Lesson.__setDaoSession and LessonToExercises.getLesson.
     */
    public LessonDao getLessonDao() {
        return lessonDao;
    }

    /**
     * CategoryGroupToExercise.getCategoryGroup loads its group through this DAO.
     */
    public CategoriesGroupDao getCategoriesGroupDao() {
        return categoriesGroupDao;
    }

    /**
     * Exercise.getCategoryGroupToExercises queries its link rows through this DAO, which
     * CategoryGroupToExercise also keeps as myDao.
     */
    public CategoryGroupToExerciseDao getCategoryGroupToExerciseDao() {
        return categoryGroupToExerciseDao;
    }

    /**
     * Queried by Exercise.getCategoryToExercises for the rows that carry that exercise's id.
     */
    public CategoryToExerciseDao getCategoryToExerciseDao() {
        return categoryToExerciseDao;
    }

    /**
     * Shared by both sides of the lesson-exercise link: Exercise and Lesson each query their
     * LessonToExercises rows here, filtered by their own id.
     */
    public LessonToExercisesDao getLessonToExercisesDao() {
        return lessonToExercisesDao;
    }

    /**
     * Lesson.getProgramToLessons queries its rows through this DAO.
     */
    public ProgramToLessonDao getProgramToLessonDao() {
        return programToLessonDao;
    }

    public PersonalExerciseDao getPersonalExerciseDao() {
        return personalExerciseDao;
    }

    public PersonalLessonDao getPersonalLessonDao() {
        return personalLessonDao;
    }

}
