/*
 * Holds the signed-in user's identity and server domain as a lazily created singleton backed by
 * the SharedPreferences file "slapp_user_file". Setters write through to storage, and getters
 * reload a field only while it holds its unset value (null, 0 or -1), so the profile survives
 * restarts. The domain number also selects the base URL given to RestClientHelper. It uses the
 * addresses from a DomainUriJson when one has been set and built-in defaults otherwise. logOut
 * resets every persisted profile field and asks the course, block and calendar singletons to drop
 * their session data.
 */
package com.telrivio.telrivio.models;

import android.support.annotation.Nullable;

import com.telrivio.telrivio.api.RestClientHelper;
import com.telrivio.telrivio.api.jsonObjects.DomainUriJson;
import com.telrivio.telrivio.api.jsonObjects.LoginJson;
import com.telrivio.telrivio.utils.CrashlyticsHelper;
import com.telrivio.telrivio.utils.SharedPreferencesHelper;

public class UserProfile {

    private static UserProfile userProfile;

    private int id;
    /**
     * -1 means not yet loaded; getUserType reloads from storage while the field holds this value.
     */
    private int userType = -1;
    private boolean isLoggedIn;
    private String username;
    private String password;
    private String firstName;
    private String lastName;
    private String email;
    private int domain;
    private boolean devMode;

    private DomainUriJson domainUriJson;

    private BlocksList currentBlocks;
    private ModulesList currentModules;

    private UserProfile() {
        // The singleton is registered before restoring because restoreFromSharedPrefs reaches
        // setBaseUrl, which calls getInstance again. If the static field were still null, that
        // call would build another profile and recurse.
        userProfile = this;
        this.devMode = false;
        // Only a stored logged-in flag brings the other fields back from storage; otherwise user
        // type and id start at their unset values.
        this.isLoggedIn = SharedPreferencesHelper.getBoolean("slapp_user_file", "logged_in");
        if (this.isLoggedIn) {
            restoreFromSharedPrefs();
        } else {
            userType = -1;
            id = 0;
        }
    }

    /**
     * Synchronized, so threads making the first call at the same time end up with a single
     * profile.
     */
    public synchronized static UserProfile getInstance() {
        if (userProfile == null) {
            userProfile = new UserProfile();
        }
        return userProfile;
    }

    /**
     * Resets this profile first, then courses and blocks, then the calendar caches; each step
     * works on its own singleton.
     */
    public void logOut() {
        destroyUserProfile();
        clearCoursesAndBlocks();
        clearUserCalendarMembers();
    }

    /**
     * Each getter is called only for its side effect of loading its field from storage into
     * memory. domainUriJson is still null at this point, so the base URL comes from the built-in
     * defaults.
     */
    private void restoreFromSharedPrefs() {
        getUsername();
        getPassword();
        getFirstName();
        getLastName();
        getEmail();
        getDomain();
        getUserType();
        getId();
        setBaseUrl(getDomain());
    }

    /**
     * Maps domain 1, 2 and 3 to the HE, CA and HS addresses. The lookups go through getInstance,
     * which returns this same object once it is registered.
     */
    private void setBaseUrl(int domain) {
        switch (domain) {
            case 1:
                RestClientHelper.getInstance().setBaseUrl(UserProfile.getInstance().getActiveUrlHE());
                break;
            case 2:
                RestClientHelper.getInstance().setBaseUrl(UserProfile.getInstance().getActiveUrlCA());
                break;
            case 3:
                RestClientHelper.getInstance().setBaseUrl(UserProfile.getInstance().getActiveUrlHS());
                break;
            // Any other domain, including the 0 written on logout, falls back to the HE address.
            default:
                RestClientHelper.getInstance().setBaseUrl(UserProfile.getInstance().getActiveUrlHE());
                break;
        }
    }

    public void setBaseUrl() {
        setBaseUrl(this.domain);
    }

    /**
     * Each setter saves its reset value. setDomain(0) also points the REST base URL back at the HE
     * address, and Crashlytics is updated only after every field has been reset.
     */
    private void destroyUserProfile() {
        setUsername(null);
        setPassword(null);
        setFirstName(null);
        setLastName(null);
        setEmail(null);
        setUserType(-1);
        setIsLoggedIn(false);
        setId(0);
        setDomain(0);
        CrashlyticsHelper.getHelper().setCrashlyticsUserWithProfile();
    }

    private void clearCoursesAndBlocks() {
        Courses.getCourses().coursesLogout();
        Blocks.getBlocks().blocksLogout();
    }

    private void clearUserCalendarMembers() {
        UserCalendar.getUserCalendar().clearOnLogOut();
    }

    /**
     * Stores name, email and id from the login response and marks the user logged in, leaving
     * username, password, domain and user type as they are. Crashlytics gets the username from the
     * response, not the stored one.
     */
    public void setLoginMembers(LoginJson result) {
        getInstance().setLastName(result.getLastname());
        getInstance().setFirstName(result.getFirstname());
        getInstance().setEmail(result.getEmail());
        getInstance().setId(result.getId());
        getInstance().setIsLoggedIn(true);
        CrashlyticsHelper.getHelper().setCrashlyticsUser(result.getUsername(), result.getEmail(), String.valueOf(result.getId()));
    }

    public void setIsLoggedIn(boolean isLoggedIn) {
        SharedPreferencesHelper.addBoolean("slapp_user_file", "logged_in", isLoggedIn);
        this.isLoggedIn = isLoggedIn;
    }

    public boolean getIsLoggedIn() {
        return this.isLoggedIn;
    }

    public void setUsername(String username) {
        SharedPreferencesHelper.addString("slapp_user_file", "username", username);
        this.username = username;
    }

    public String getUsername() {
        if (this.username == null) {
            this.username = SharedPreferencesHelper.getString("slapp_user_file", "username");
        }
        return this.username;
    }

    public void setPassword(String password) {
        SharedPreferencesHelper.addString("slapp_user_file", "password", password);
        this.password = password;
    }

    public String getPassword() {
        if (this.password == null) {
            this.password = SharedPreferencesHelper.getString("slapp_user_file", "password");
        }
        return this.password;
    }

    public void setFirstName(String firstName) {
        SharedPreferencesHelper.addString("slapp_user_file", "first_name", firstName);
        this.firstName = firstName;
    }

    public String getFirstName() {
        if (this.firstName == null) {
            this.firstName = SharedPreferencesHelper.getString("slapp_user_file", "first_name");
        }
        return this.firstName;
    }

    public void setLastName(String lastName) {
        SharedPreferencesHelper.addString("slapp_user_file", "last_name", lastName);
        this.lastName = lastName;
    }

    public String getLastName() {
        if (this.lastName == null) {
            this.lastName = SharedPreferencesHelper.getString("slapp_user_file", "last_name");
        }
        return this.lastName;
    }

    public void setEmail(String email) {
        SharedPreferencesHelper.addString("slapp_user_file", "email", email);
        this.email = email;
    }

    public String getEmail() {
        if (this.email == null) {
            this.email = SharedPreferencesHelper.getString("slapp_user_file", "email");
        }
        return this.email;
    }

    /**
     * The domain is saved as a string under "current_id", and changing it immediately re-points
     * the REST client's base URL.
     */
    public void setDomain(int domain) {
        SharedPreferencesHelper.addString("slapp_user_file", "current_id", String.valueOf(domain));
        this.domain = domain;
        setBaseUrl(this.domain);
    }

    /**
     * 0 counts as unset: a stored string such as "2" is parsed to 2, and a null or empty one keeps
     * 0. Crashlytics is told the domain on every call, whether or not the value was cached.
     */
    public int getDomain() {
        if (this.domain == 0) {
            String domain = SharedPreferencesHelper.getString("slapp_user_file", "current_id");
            if (domain != null && !domain.isEmpty()) {
                this.domain = Integer.parseInt(domain);
            } else {
                this.domain = 0;
            }
        }
        CrashlyticsHelper.getHelper().setCrashlyticsDomain(this.domain);
        return this.domain;
    }

    /**
     * Each of the three getters returns the address from domainUriJson when both it and the
     * matching field are set, and a built-in default otherwise.
     */
    public String getActiveUrlHE() {
        return ((this.domainUriJson != null) && (this.domainUriJson.domainUri.he != null)) ? this.domainUriJson.domainUri.he : "https://henode.app.example";
    }

    public String getActiveUrlCA() {
        return ((this.domainUriJson != null) && (this.domainUriJson.domainUri.ca != null)) ? this.domainUriJson.domainUri.ca : "https://canode.app.example";
    }

    public String getActiveUrlHS() {
        return ((this.domainUriJson != null) && (this.domainUriJson.domainUri.hs != null)) ? this.domainUriJson.domainUri.hs : "https://hsnode.app.example";
    }

    /**
     * The three resource getters read domainUriJson directly with no default, so setDomainUriJson
     * must have been given a non-null value first.
     */
    public String getActiveUrlHEResource() {
        return this.domainUriJson.domainUri.heResource;
    }

    public String getActiveUrlCAResource() {
        return this.domainUriJson.domainUri.caResource;
    }

    public String getActiveUrlHSResource() {
        return this.domainUriJson.domainUri.hsResource;
    }

    public boolean getDevMode() {
        return this.devMode;
    }

    public void setDomainUriJson(DomainUriJson domainUriJson) {
        this.domainUriJson = domainUriJson;
    }

    public DomainUriJson getDomainUriJson() {
        return domainUriJson;
    }

    public void setCurrentBlocks(BlocksList currentBlocks) {
        this.currentBlocks = currentBlocks;
    }

    @Nullable
    public BlocksList getCurrentBlocks() {
        return this.currentBlocks;
    }

    public void setCurrentModules(ModulesList currentModules) {
        this.currentModules = currentModules;
    }

    @Nullable
    public ModulesList getCurrentModules() {
        return this.currentModules;
    }

    public void clearCurrentBlocks() {
        this.currentBlocks = null;
    }

    /**
     * 0 means not loaded; ids are stored as doubles and cast back to int.
     */
    public int getId() {
        if (id == 0) {
            id = (int) SharedPreferencesHelper.getDouble("slapp_user_file", "user_id");
        }
        return id;
    }

    public void setId(int id) {
        SharedPreferencesHelper.addDouble("slapp_user_file", "user_id", id);
        this.id = id;
    }

    public void setUserType(int userType) {
        SharedPreferencesHelper.addDouble("slapp_user_file", "user_type", userType);
        this.userType = userType;
    }

    /**
     * A stored -1, as written on logout, leaves the field at -1, so storage is read again on each
     * later call.
     */
    public int getUserType() {
        if (userType == -1) {
            userType = (int) SharedPreferencesHelper.getDouble("slapp_user_file", "user_type");
        }
        return userType;
    }
}
