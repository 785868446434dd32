// Stand-in for the androidx profile-installer startup initializer; used as a class and made by reflection.
package androidx.profileinstaller;

public class ProfileInstallerInitializer {
    public ProfileInstallerInitializer() {
    }
}
