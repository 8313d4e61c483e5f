/*
 * Forwards every PackageManager call unchanged to a wrapped instance, so a subclass can replace
 * one lookup and leave every other answer as the wrapped manager gives it. Each override passes
 * its arguments straight through, then returns the wrapped result or lets the wrapped exception,
 * such as NameNotFoundException, propagate. Apart from that one reference, the class keeps no
 * state, so results and threading follow the wrapped manager. An override added by a subclass
 * affects only callers that hold the wrapper, not calls the wrapped manager makes on itself.
 */
package ads.topon;

import android.content.pm.PackageManager;

/**
 * A PackageManager that hands every call to the one it wraps; subclasses override the calls they
 * alter (ApplicationWrapper's PackageManagerWrapper alters getApplicationInfo).
 */
public abstract class PackageManagerDelegate extends PackageManager {
    /**
     * The target of every call. It is final and set only in the constructor, so it cannot change
     * after wrapping. If null is passed in, each forwarded call throws NullPointerException.
     */
    private final PackageManager delegate;

    /**
     * Protected, so only a subclass can create one. Behaviour is added by overriding methods,
     * while the target stays the same.
     */
    protected PackageManagerDelegate(PackageManager delegate) {
        this.delegate = delegate;
    }

    /**
     * Forwarded as is, so a change a subclass makes in getApplicationInfo reaches PackageInfo
     * results only if the subclass also overrides this method.
     */
    @Override
    public android.content.pm.PackageInfo getPackageInfo(java.lang.String arg0, int arg1) throws android.content.pm.PackageManager.NameNotFoundException {
        return delegate.getPackageInfo(arg0, arg1);
    }

    /**
     * A separate overload from the name-based one. If a subclass overrides only one of the two,
     * the other still returns the wrapped manager's data.
     */
    @Override
    public android.content.pm.PackageInfo getPackageInfo(android.content.pm.VersionedPackage arg0, int arg1) throws android.content.pm.PackageManager.NameNotFoundException {
        return delegate.getPackageInfo(arg0, arg1);
    }

    /**
     * The user id is forwarded unchanged; the wrapper never substitutes a user of its own.
     */
    @Override
    public android.content.pm.PackageInfo getPackageInfoAsUser(java.lang.String arg0, int arg1, int arg2) throws android.content.pm.PackageManager.NameNotFoundException {
        return delegate.getPackageInfoAsUser(arg0, arg1, arg2);
    }

    /**
     * The caller's array is handed on and the wrapped manager's array is returned directly.
     * Whatever the wrapped manager does with them is what the caller sees.
     */
    @Override
    public java.lang.String[] currentToCanonicalPackageNames(java.lang.String[] arg0) {
        return delegate.currentToCanonicalPackageNames(arg0);
    }

    @Override
    public java.lang.String[] canonicalToCurrentPackageNames(java.lang.String[] arg0) {
        return delegate.canonicalToCurrentPackageNames(arg0);
    }

    /**
     * Returns the wrapped manager's intent, which is null when it finds no launcher entry. No
     * fallback is added here.
     */
    @Override
    public android.content.Intent getLaunchIntentForPackage(java.lang.String arg0) {
        return delegate.getLaunchIntentForPackage(arg0);
    }

    @Override
    public android.content.Intent getLeanbackLaunchIntentForPackage(java.lang.String arg0) {
        return delegate.getLeanbackLaunchIntentForPackage(arg0);
    }

    @Override
    public android.content.Intent getCarLaunchIntentForPackage(java.lang.String arg0) {
        return delegate.getCarLaunchIntentForPackage(arg0);
    }

    /**
     * Both gid overloads throw NameNotFoundException for an unknown package, exactly as the
     * wrapped manager does.
     */
    @Override
    public int[] getPackageGids(java.lang.String arg0) throws android.content.pm.PackageManager.NameNotFoundException {
        return delegate.getPackageGids(arg0);
    }

    @Override
    public int[] getPackageGids(java.lang.String arg0, int arg1) throws android.content.pm.PackageManager.NameNotFoundException {
        return delegate.getPackageGids(arg0, arg1);
    }

    /**
     * Uid lookups, including the per-user forms below, come straight from the wrapped manager, so
     * they never reflect a subclass's altered application data.
     */
    @Override
    public int getPackageUid(java.lang.String arg0, int arg1) throws android.content.pm.PackageManager.NameNotFoundException {
        return delegate.getPackageUid(arg0, arg1);
    }

    @Override
    public int getPackageUidAsUser(java.lang.String arg0, int arg1) throws android.content.pm.PackageManager.NameNotFoundException {
        return delegate.getPackageUidAsUser(arg0, arg1);
    }

    @Override
    public int getPackageUidAsUser(java.lang.String arg0, int arg1, int arg2) throws android.content.pm.PackageManager.NameNotFoundException {
        return delegate.getPackageUidAsUser(arg0, arg1, arg2);
    }

    /**
     * Permission metadata is not touched by the wrapper. An unknown name still raises
     * NameNotFoundException from the wrapped manager.
     */
    @Override
    public android.content.pm.PermissionInfo getPermissionInfo(java.lang.String arg0, int arg1) throws android.content.pm.PackageManager.NameNotFoundException {
        return delegate.getPermissionInfo(arg0, arg1);
    }

    @Override
    public java.util.List<android.content.pm.PermissionInfo> queryPermissionsByGroup(java.lang.String arg0, int arg1) throws android.content.pm.PackageManager.NameNotFoundException {
        return delegate.queryPermissionsByGroup(arg0, arg1);
    }

    /**
     * Plain boolean queries like this one carry the wrapped manager's answer for the whole device,
     * not for the wrapper.
     */
    @Override
    public boolean arePermissionsIndividuallyControlled() {
        return delegate.arePermissionsIndividuallyControlled();
    }

    @Override
    public boolean isWirelessConsentModeEnabled() {
        return delegate.isWirelessConsentModeEnabled();
    }

    /**
     * Permission-group lookups pass through together with their flags argument.
     */
    @Override
    public android.content.pm.PermissionGroupInfo getPermissionGroupInfo(java.lang.String arg0, int arg1) throws android.content.pm.PackageManager.NameNotFoundException {
        return delegate.getPermissionGroupInfo(arg0, arg1);
    }

    @Override
    public java.util.List<android.content.pm.PermissionGroupInfo> getAllPermissionGroups(int arg0) {
        return delegate.getAllPermissionGroups(arg0);
    }

    /**
     * The lookup that the wrapper subclass replaces. This default keeps the wrapped answer,
     * including NameNotFoundException for an unknown package.
     */
    @Override
    public android.content.pm.ApplicationInfo getApplicationInfo(java.lang.String arg0, int arg1) throws android.content.pm.PackageManager.NameNotFoundException {
        return delegate.getApplicationInfo(arg0, arg1);
    }

    /**
     * A different method from getApplicationInfo, so a subclass that alters only that method
     * leaves per-user lookups unaltered.
     */
    @Override
    public android.content.pm.ApplicationInfo getApplicationInfoAsUser(java.lang.String arg0, int arg1, int arg2) throws android.content.pm.PackageManager.NameNotFoundException {
        return delegate.getApplicationInfoAsUser(arg0, arg1, arg2);
    }

    /**
     * The activity, receiver, service and provider lookups that follow each throw
     * NameNotFoundException for an unknown component. Every ApplicationInfo nested in their
     * results comes from the wrapped manager.
     */
    @Override
    public android.content.pm.ActivityInfo getActivityInfo(android.content.ComponentName arg0, int arg1) throws android.content.pm.PackageManager.NameNotFoundException {
        return delegate.getActivityInfo(arg0, arg1);
    }

    @Override
    public android.content.pm.ActivityInfo getReceiverInfo(android.content.ComponentName arg0, int arg1) throws android.content.pm.PackageManager.NameNotFoundException {
        return delegate.getReceiverInfo(arg0, arg1);
    }

    @Override
    public android.content.pm.ServiceInfo getServiceInfo(android.content.ComponentName arg0, int arg1) throws android.content.pm.PackageManager.NameNotFoundException {
        return delegate.getServiceInfo(arg0, arg1);
    }

    @Override
    public android.content.pm.ProviderInfo getProviderInfo(android.content.ComponentName arg0, int arg1) throws android.content.pm.PackageManager.NameNotFoundException {
        return delegate.getProviderInfo(arg0, arg1);
    }

    /**
     * Each PackageInfo in this list is built by the wrapped manager and is not run through any
     * override of getPackageInfo.
     */
    @Override
    public java.util.List<android.content.pm.PackageInfo> getInstalledPackages(int arg0) {
        return delegate.getInstalledPackages(arg0);
    }

    /**
     * The permission array goes to the wrapped manager by reference and is not copied here.
     */
    @Override
    public java.util.List<android.content.pm.PackageInfo> getPackagesHoldingPermissions(java.lang.String[] arg0, int arg1) {
        return delegate.getPackagesHoldingPermissions(arg0, arg1);
    }

    @Override
    public java.util.List<android.content.pm.PackageInfo> getInstalledPackagesAsUser(int arg0, int arg1) {
        return delegate.getInstalledPackagesAsUser(arg0, arg1);
    }

    /**
     * Returns the wrapped result code, PERMISSION_GRANTED or PERMISSION_DENIED, untouched.
     */
    @Override
    public int checkPermission(java.lang.String arg0, java.lang.String arg1) {
        return delegate.checkPermission(arg0, arg1);
    }

    @Override
    public boolean isPermissionRevokedByPolicy(java.lang.String arg0, java.lang.String arg1) {
        return delegate.isPermissionRevokedByPolicy(arg0, arg1);
    }

    /**
     * Permission changes act on the wrapped manager. The returned boolean is its own success flag.
     */
    @Override
    public boolean addPermission(android.content.pm.PermissionInfo arg0) {
        return delegate.addPermission(arg0);
    }

    @Override
    public boolean addPermissionAsync(android.content.pm.PermissionInfo arg0) {
        return delegate.addPermissionAsync(arg0);
    }

    @Override
    public void removePermission(java.lang.String arg0) {
        delegate.removePermission(arg0);
    }

    /**
     * Grants, revocations and flag updates are forwarded with their UserHandle, so they act on the
     * user the caller names.
     */
    @Override
    public void grantRuntimePermission(java.lang.String arg0, java.lang.String arg1, android.os.UserHandle arg2) {
        delegate.grantRuntimePermission(arg0, arg1, arg2);
    }

    @Override
    public void revokeRuntimePermission(java.lang.String arg0, java.lang.String arg1, android.os.UserHandle arg2) {
        delegate.revokeRuntimePermission(arg0, arg1, arg2);
    }

    @Override
    public int getPermissionFlags(java.lang.String arg0, java.lang.String arg1, android.os.UserHandle arg2) {
        return delegate.getPermissionFlags(arg0, arg1, arg2);
    }

    @Override
    public void updatePermissionFlags(java.lang.String arg0, java.lang.String arg1, int arg2, int arg3, android.os.UserHandle arg4) {
        delegate.updatePermissionFlags(arg0, arg1, arg2, arg3, arg4);
    }

    /**
     * The rationale decision is the wrapped manager's; the wrapper holds no per-permission state.
     */
    @Override
    public boolean shouldShowRequestPermissionRationale(java.lang.String arg0) {
        return delegate.shouldShowRequestPermissionRationale(arg0);
    }

    /**
     * Returns the wrapped comparison code. The package-name and uid overloads are forwarded
     * separately.
     */
    @Override
    public int checkSignatures(java.lang.String arg0, java.lang.String arg1) {
        return delegate.checkSignatures(arg0, arg1);
    }

    @Override
    public int checkSignatures(int arg0, int arg1) {
        return delegate.checkSignatures(arg0, arg1);
    }

    /**
     * May return null when the wrapped manager knows no package for the uid; the wrapper does not
     * replace that with an empty array.
     */
    @Override
    public java.lang.String[] getPackagesForUid(int arg0) {
        return delegate.getPackagesForUid(arg0);
    }

    @Override
    public java.lang.String getNameForUid(int arg0) {
        return delegate.getNameForUid(arg0);
    }

    @Override
    public java.lang.String[] getNamesForUids(int[] arg0) {
        return delegate.getNamesForUids(arg0);
    }

    /**
     * Throws NameNotFoundException from the wrapped manager when no shared user has this name.
     */
    @Override
    public int getUidForSharedUser(java.lang.String arg0) throws android.content.pm.PackageManager.NameNotFoundException {
        return delegate.getUidForSharedUser(arg0);
    }

    /**
     * Each ApplicationInfo here comes from the wrapped manager, not from any getApplicationInfo
     * override in a subclass.
     */
    @Override
    public java.util.List<android.content.pm.ApplicationInfo> getInstalledApplications(int arg0) {
        return delegate.getInstalledApplications(arg0);
    }

    @Override
    public java.util.List<android.content.pm.ApplicationInfo> getInstalledApplicationsAsUser(int arg0, int arg1) {
        return delegate.getInstalledApplicationsAsUser(arg0, arg1);
    }

    /**
     * Instant-app queries and cookie calls act on the wrapped manager's record for the calling
     * app.
     */
    @Override
    public java.util.List<android.content.pm.InstantAppInfo> getInstantApps() {
        return delegate.getInstantApps();
    }

    @Override
    public android.graphics.drawable.Drawable getInstantAppIcon(java.lang.String arg0) {
        return delegate.getInstantAppIcon(arg0);
    }

    @Override
    public boolean isInstantApp() {
        return delegate.isInstantApp();
    }

    @Override
    public boolean isInstantApp(java.lang.String arg0) {
        return delegate.isInstantApp(arg0);
    }

    @Override
    public int getInstantAppCookieMaxBytes() {
        return delegate.getInstantAppCookieMaxBytes();
    }

    @Override
    public int getInstantAppCookieMaxSize() {
        return delegate.getInstantAppCookieMaxSize();
    }

    /**
     * The cookie array is returned as the wrapped manager gives it, and updates store whatever
     * array the caller passes.
     */
    @Override
    public byte[] getInstantAppCookie() {
        return delegate.getInstantAppCookie();
    }

    @Override
    public void clearInstantAppCookie() {
        delegate.clearInstantAppCookie();
    }

    @Override
    public void updateInstantAppCookie(byte[] arg0) {
        delegate.updateInstantAppCookie(arg0);
    }

    /**
     * The boolean tells whether the wrapped manager accepted the cookie; size limits are enforced
     * there, not here.
     */
    @Override
    public boolean setInstantAppCookie(byte[] arg0) {
        return delegate.setInstantAppCookie(arg0);
    }

    /**
     * Shared-library and system-library queries pass through with their flags and user ids.
     */
    @Override
    public java.lang.String[] getSystemSharedLibraryNames() {
        return delegate.getSystemSharedLibraryNames();
    }

    @Override
    public java.util.List<android.content.pm.SharedLibraryInfo> getSharedLibraries(int arg0) {
        return delegate.getSharedLibraries(arg0);
    }

    @Override
    public java.util.List<android.content.pm.SharedLibraryInfo> getSharedLibrariesAsUser(int arg0, int arg1) {
        return delegate.getSharedLibrariesAsUser(arg0, arg1);
    }

    @Override
    public java.lang.String getServicesSystemSharedLibraryPackageName() {
        return delegate.getServicesSystemSharedLibraryPackageName();
    }

    @Override
    public java.lang.String getSharedSystemSharedLibraryPackageName() {
        return delegate.getSharedSystemSharedLibraryPackageName();
    }

    /**
     * The sequence number is handed on unchanged; the result may be null when the wrapped manager
     * reports no changes.
     */
    @Override
    public android.content.pm.ChangedPackages getChangedPackages(int arg0) {
        return delegate.getChangedPackages(arg0);
    }

    /**
     * Feature checks reflect the device as the wrapped manager sees it.
     */
    @Override
    public android.content.pm.FeatureInfo[] getSystemAvailableFeatures() {
        return delegate.getSystemAvailableFeatures();
    }

    @Override
    public boolean hasSystemFeature(java.lang.String arg0) {
        return delegate.hasSystemFeature(arg0);
    }

    @Override
    public boolean hasSystemFeature(java.lang.String arg0, int arg1) {
        return delegate.hasSystemFeature(arg0, arg1);
    }

    /**
     * Intent resolution goes straight through, so resolving and querying see the wrapped manager's
     * package data whatever a subclass does to getApplicationInfo.
     */
    @Override
    public android.content.pm.ResolveInfo resolveActivity(android.content.Intent arg0, int arg1) {
        return delegate.resolveActivity(arg0, arg1);
    }

    @Override
    public android.content.pm.ResolveInfo resolveActivityAsUser(android.content.Intent arg0, int arg1, int arg2) {
        return delegate.resolveActivityAsUser(arg0, arg1, arg2);
    }

    @Override
    public java.util.List<android.content.pm.ResolveInfo> queryIntentActivities(android.content.Intent arg0, int arg1) {
        return delegate.queryIntentActivities(arg0, arg1);
    }

    @Override
    public java.util.List<android.content.pm.ResolveInfo> queryIntentActivitiesAsUser(android.content.Intent arg0, int arg1, int arg2) {
        return delegate.queryIntentActivitiesAsUser(arg0, arg1, arg2);
    }

    /**
     * The caller's specifics array and intent are forwarded together. The order of the returned
     * list is the wrapped manager's.
     */
    @Override
    public java.util.List<android.content.pm.ResolveInfo> queryIntentActivityOptions(android.content.ComponentName arg0, android.content.Intent[] arg1, android.content.Intent arg2, int arg3) {
        return delegate.queryIntentActivityOptions(arg0, arg1, arg2, arg3);
    }

    @Override
    public java.util.List<android.content.pm.ResolveInfo> queryBroadcastReceivers(android.content.Intent arg0, int arg1) {
        return delegate.queryBroadcastReceivers(arg0, arg1);
    }

    @Override
    public java.util.List<android.content.pm.ResolveInfo> queryBroadcastReceiversAsUser(android.content.Intent arg0, int arg1, int arg2) {
        return delegate.queryBroadcastReceiversAsUser(arg0, arg1, arg2);
    }

    @Override
    public android.content.pm.ResolveInfo resolveService(android.content.Intent arg0, int arg1) {
        return delegate.resolveService(arg0, arg1);
    }

    @Override
    public android.content.pm.ResolveInfo resolveServiceAsUser(android.content.Intent arg0, int arg1, int arg2) {
        return delegate.resolveServiceAsUser(arg0, arg1, arg2);
    }

    @Override
    public java.util.List<android.content.pm.ResolveInfo> queryIntentServices(android.content.Intent arg0, int arg1) {
        return delegate.queryIntentServices(arg0, arg1);
    }

    @Override
    public java.util.List<android.content.pm.ResolveInfo> queryIntentServicesAsUser(android.content.Intent arg0, int arg1, int arg2) {
        return delegate.queryIntentServicesAsUser(arg0, arg1, arg2);
    }

    @Override
    public java.util.List<android.content.pm.ResolveInfo> queryIntentContentProvidersAsUser(android.content.Intent arg0, int arg1, int arg2) {
        return delegate.queryIntentContentProvidersAsUser(arg0, arg1, arg2);
    }

    @Override
    public java.util.List<android.content.pm.ResolveInfo> queryIntentContentProviders(android.content.Intent arg0, int arg1) {
        return delegate.queryIntentContentProviders(arg0, arg1);
    }

    /**
     * Returns null when the wrapped manager has no provider for the authority.
     */
    @Override
    public android.content.pm.ProviderInfo resolveContentProvider(java.lang.String arg0, int arg1) {
        return delegate.resolveContentProvider(arg0, arg1);
    }

    @Override
    public android.content.pm.ProviderInfo resolveContentProviderAsUser(java.lang.String arg0, int arg1, int arg2) {
        return delegate.resolveContentProviderAsUser(arg0, arg1, arg2);
    }

    /**
     * Lists providers by process name and uid using the wrapped manager's data only.
     */
    @Override
    public java.util.List<android.content.pm.ProviderInfo> queryContentProviders(java.lang.String arg0, int arg1, int arg2) {
        return delegate.queryContentProviders(arg0, arg1, arg2);
    }

    /**
     * Instrumentation lookups keep the wrapped manager's NameNotFoundException for unknown
     * components.
     */
    @Override
    public android.content.pm.InstrumentationInfo getInstrumentationInfo(android.content.ComponentName arg0, int arg1) throws android.content.pm.PackageManager.NameNotFoundException {
        return delegate.getInstrumentationInfo(arg0, arg1);
    }

    @Override
    public java.util.List<android.content.pm.InstrumentationInfo> queryInstrumentation(java.lang.String arg0, int arg1) {
        return delegate.queryInstrumentation(arg0, arg1);
    }

    /**
     * The caller's ApplicationInfo is passed on as given, so one obtained from an overridden
     * getApplicationInfo reaches the wrapped manager unchanged.
     */
    @Override
    public android.graphics.drawable.Drawable getDrawable(java.lang.String arg0, int arg1, android.content.pm.ApplicationInfo arg2) {
        return delegate.getDrawable(arg0, arg1, arg2);
    }

    /**
     * Icon, banner and logo loads by ComponentName or Intent resolve the target inside the wrapped
     * manager, and throw NameNotFoundException when it is absent.
     */
    @Override
    public android.graphics.drawable.Drawable getActivityIcon(android.content.ComponentName arg0) throws android.content.pm.PackageManager.NameNotFoundException {
        return delegate.getActivityIcon(arg0);
    }

    @Override
    public android.graphics.drawable.Drawable getActivityIcon(android.content.Intent arg0) throws android.content.pm.PackageManager.NameNotFoundException {
        return delegate.getActivityIcon(arg0);
    }

    @Override
    public android.graphics.drawable.Drawable getActivityBanner(android.content.ComponentName arg0) throws android.content.pm.PackageManager.NameNotFoundException {
        return delegate.getActivityBanner(arg0);
    }

    @Override
    public android.graphics.drawable.Drawable getActivityBanner(android.content.Intent arg0) throws android.content.pm.PackageManager.NameNotFoundException {
        return delegate.getActivityBanner(arg0);
    }

    @Override
    public android.graphics.drawable.Drawable getDefaultActivityIcon() {
        return delegate.getDefaultActivityIcon();
    }

    /**
     * Loads the icon from whichever ApplicationInfo the caller supplies, without looking the
     * package up again.
     */
    @Override
    public android.graphics.drawable.Drawable getApplicationIcon(android.content.pm.ApplicationInfo arg0) {
        return delegate.getApplicationIcon(arg0);
    }

    /**
     * The name-based overload performs its own lookup inside the wrapped manager, so a subclass's
     * getApplicationInfo override is not consulted.
     */
    @Override
    public android.graphics.drawable.Drawable getApplicationIcon(java.lang.String arg0) throws android.content.pm.PackageManager.NameNotFoundException {
        return delegate.getApplicationIcon(arg0);
    }

    @Override
    public android.graphics.drawable.Drawable getApplicationBanner(android.content.pm.ApplicationInfo arg0) {
        return delegate.getApplicationBanner(arg0);
    }

    @Override
    public android.graphics.drawable.Drawable getApplicationBanner(java.lang.String arg0) throws android.content.pm.PackageManager.NameNotFoundException {
        return delegate.getApplicationBanner(arg0);
    }

    @Override
    public android.graphics.drawable.Drawable getActivityLogo(android.content.ComponentName arg0) throws android.content.pm.PackageManager.NameNotFoundException {
        return delegate.getActivityLogo(arg0);
    }

    @Override
    public android.graphics.drawable.Drawable getActivityLogo(android.content.Intent arg0) throws android.content.pm.PackageManager.NameNotFoundException {
        return delegate.getActivityLogo(arg0);
    }

    @Override
    public android.graphics.drawable.Drawable getApplicationLogo(android.content.pm.ApplicationInfo arg0) {
        return delegate.getApplicationLogo(arg0);
    }

    @Override
    public android.graphics.drawable.Drawable getApplicationLogo(java.lang.String arg0) throws android.content.pm.PackageManager.NameNotFoundException {
        return delegate.getApplicationLogo(arg0);
    }

    /**
     * Badging calls take the caller's drawable and user and return the wrapped manager's result.
     */
    @Override
    public android.graphics.drawable.Drawable getUserBadgedIcon(android.graphics.drawable.Drawable arg0, android.os.UserHandle arg1) {
        return delegate.getUserBadgedIcon(arg0, arg1);
    }

    @Override
    public android.graphics.drawable.Drawable getUserBadgedDrawableForDensity(android.graphics.drawable.Drawable arg0, android.os.UserHandle arg1, android.graphics.Rect arg2, int arg3) {
        return delegate.getUserBadgedDrawableForDensity(arg0, arg1, arg2, arg3);
    }

    @Override
    public android.graphics.drawable.Drawable getUserBadgeForDensity(android.os.UserHandle arg0, int arg1) {
        return delegate.getUserBadgeForDensity(arg0, arg1);
    }

    @Override
    public android.graphics.drawable.Drawable getUserBadgeForDensityNoBackground(android.os.UserHandle arg0, int arg1) {
        return delegate.getUserBadgeForDensityNoBackground(arg0, arg1);
    }

    @Override
    public java.lang.CharSequence getUserBadgedLabel(java.lang.CharSequence arg0, android.os.UserHandle arg1) {
        return delegate.getUserBadgedLabel(arg0, arg1);
    }

    /**
     * Text and XML loads use the caller's ApplicationInfo as given. A null ApplicationInfo is
     * handed on, not filled in here.
     */
    @Override
    public java.lang.CharSequence getText(java.lang.String arg0, int arg1, android.content.pm.ApplicationInfo arg2) {
        return delegate.getText(arg0, arg1, arg2);
    }

    @Override
    public android.content.res.XmlResourceParser getXml(java.lang.String arg0, int arg1, android.content.pm.ApplicationInfo arg2) {
        return delegate.getXml(arg0, arg1, arg2);
    }

    /**
     * The label is read from the ApplicationInfo the caller passes, so an altered object yields
     * whatever label that object carries.
     */
    @Override
    public java.lang.CharSequence getApplicationLabel(android.content.pm.ApplicationInfo arg0) {
        return delegate.getApplicationLabel(arg0);
    }

    @Override
    public android.content.res.Resources getResourcesForActivity(android.content.ComponentName arg0) throws android.content.pm.PackageManager.NameNotFoundException {
        return delegate.getResourcesForActivity(arg0);
    }

    /**
     * Resources are built from the caller's ApplicationInfo. The name-based overloads below do
     * their own lookup in the wrapped manager.
     */
    @Override
    public android.content.res.Resources getResourcesForApplication(android.content.pm.ApplicationInfo arg0) throws android.content.pm.PackageManager.NameNotFoundException {
        return delegate.getResourcesForApplication(arg0);
    }

    @Override
    public android.content.res.Resources getResourcesForApplication(java.lang.String arg0) throws android.content.pm.PackageManager.NameNotFoundException {
        return delegate.getResourcesForApplication(arg0);
    }

    @Override
    public android.content.res.Resources getResourcesForApplicationAsUser(java.lang.String arg0, int arg1) throws android.content.pm.PackageManager.NameNotFoundException {
        return delegate.getResourcesForApplicationAsUser(arg0, arg1);
    }

    /**
     * Install requests act on the wrapped manager; NameNotFoundException for a package that is not
     * present propagates unchanged.
     */
    @Override
    public int installExistingPackage(java.lang.String arg0) throws android.content.pm.PackageManager.NameNotFoundException {
        return delegate.installExistingPackage(arg0);
    }

    @Override
    public int installExistingPackage(java.lang.String arg0, int arg1) throws android.content.pm.PackageManager.NameNotFoundException {
        return delegate.installExistingPackage(arg0, arg1);
    }

    @Override
    public int installExistingPackageAsUser(java.lang.String arg0, int arg1) throws android.content.pm.PackageManager.NameNotFoundException {
        return delegate.installExistingPackageAsUser(arg0, arg1);
    }

    /**
     * Verification ids and codes are forwarded without checks; their meaning is the wrapped
     * manager's.
     */
    @Override
    public void verifyPendingInstall(int arg0, int arg1) {
        delegate.verifyPendingInstall(arg0, arg1);
    }

    @Override
    public void extendVerificationTimeout(int arg0, int arg1, long arg2) {
        delegate.extendVerificationTimeout(arg0, arg1, arg2);
    }

    @Override
    public void verifyIntentFilter(int arg0, int arg1, java.util.List<java.lang.String> arg2) {
        delegate.verifyIntentFilter(arg0, arg1, arg2);
    }

    @Override
    public int getIntentVerificationStatusAsUser(java.lang.String arg0, int arg1) {
        return delegate.getIntentVerificationStatusAsUser(arg0, arg1);
    }

    @Override
    public boolean updateIntentVerificationStatusAsUser(java.lang.String arg0, int arg1, int arg2) {
        return delegate.updateIntentVerificationStatusAsUser(arg0, arg1, arg2);
    }

    /**
     * The returned list belongs to the wrapped manager and may be null or empty as it decides.
     */
    @Override
    public java.util.List<android.content.pm.IntentFilterVerificationInfo> getIntentFilterVerifications(java.lang.String arg0) {
        return delegate.getIntentFilterVerifications(arg0);
    }

    @Override
    public java.util.List<android.content.IntentFilter> getAllIntentFilters(java.lang.String arg0) {
        return delegate.getAllIntentFilters(arg0);
    }

    /**
     * The default-browser getter and setter are both forwarded, so they read and write the same
     * wrapped setting.
     */
    @Override
    public java.lang.String getDefaultBrowserPackageNameAsUser(int arg0) {
        return delegate.getDefaultBrowserPackageNameAsUser(arg0);
    }

    @Override
    public boolean setDefaultBrowserPackageNameAsUser(java.lang.String arg0, int arg1) {
        return delegate.setDefaultBrowserPackageNameAsUser(arg0, arg1);
    }

    /**
     * Installer changes are applied by the wrapped manager, which enforces any permission check.
     */
    @Override
    public void setInstallerPackageName(java.lang.String arg0, java.lang.String arg1) {
        delegate.setInstallerPackageName(arg0, arg1);
    }

    @Override
    public void setUpdateAvailable(java.lang.String arg0, boolean arg1) {
        delegate.setUpdateAvailable(arg0, arg1);
    }

    /**
     * The observer is handed on as is, so its callback comes from the wrapped manager, not from
     * this class.
     */
    @Override
    public void deletePackage(java.lang.String arg0, android.content.pm.IPackageDeleteObserver arg1, int arg2) {
        delegate.deletePackage(arg0, arg1, arg2);
    }

    @Override
    public void deletePackageAsUser(java.lang.String arg0, android.content.pm.IPackageDeleteObserver arg1, int arg2, int arg3) {
        delegate.deletePackageAsUser(arg0, arg1, arg2, arg3);
    }

    @Override
    public java.lang.String getInstallerPackageName(java.lang.String arg0) {
        return delegate.getInstallerPackageName(arg0);
    }

    /**
     * Data- and cache-clearing calls report through the caller's observer, which the wrapped
     * manager invokes.
     */
    @Override
    public void clearApplicationUserData(java.lang.String arg0, android.content.pm.IPackageDataObserver arg1) {
        delegate.clearApplicationUserData(arg0, arg1);
    }

    @Override
    public void deleteApplicationCacheFiles(java.lang.String arg0, android.content.pm.IPackageDataObserver arg1) {
        delegate.deleteApplicationCacheFiles(arg0, arg1);
    }

    @Override
    public void deleteApplicationCacheFilesAsUser(java.lang.String arg0, int arg1, android.content.pm.IPackageDataObserver arg2) {
        delegate.deleteApplicationCacheFilesAsUser(arg0, arg1, arg2);
    }

    /**
     * The size in bytes is forwarded unchanged; the IntentSender or observer is signalled by the
     * wrapped manager.
     */
    @Override
    public void freeStorageAndNotify(java.lang.String arg0, long arg1, android.content.pm.IPackageDataObserver arg2) {
        delegate.freeStorageAndNotify(arg0, arg1, arg2);
    }

    @Override
    public void freeStorage(java.lang.String arg0, long arg1, android.content.IntentSender arg2) {
        delegate.freeStorage(arg0, arg1, arg2);
    }

    @Override
    public void getPackageSizeInfoAsUser(java.lang.String arg0, int arg1, android.content.pm.IPackageStatsObserver arg2) {
        delegate.getPackageSizeInfoAsUser(arg0, arg1, arg2);
    }

    /**
     * Preferred-package changes and reads all go to the same wrapped manager, so they stay
     * consistent with one another.
     */
    @Override
    public void addPackageToPreferred(java.lang.String arg0) {
        delegate.addPackageToPreferred(arg0);
    }

    @Override
    public void removePackageFromPreferred(java.lang.String arg0) {
        delegate.removePackageFromPreferred(arg0);
    }

    @Override
    public java.util.List<android.content.pm.PackageInfo> getPreferredPackages(int arg0) {
        return delegate.getPreferredPackages(arg0);
    }

    /**
     * Adding and replacing preferred activities pass the match level and the component set through
     * as given.
     */
    @Override
    public void addPreferredActivity(android.content.IntentFilter arg0, int arg1, android.content.ComponentName[] arg2, android.content.ComponentName arg3) {
        delegate.addPreferredActivity(arg0, arg1, arg2, arg3);
    }

    @Override
    public void replacePreferredActivity(android.content.IntentFilter arg0, int arg1, android.content.ComponentName[] arg2, android.content.ComponentName arg3) {
        delegate.replacePreferredActivity(arg0, arg1, arg2, arg3);
    }

    @Override
    public void clearPackagePreferredActivities(java.lang.String arg0) {
        delegate.clearPackagePreferredActivities(arg0);
    }

    /**
     * The caller's filter and component lists go to the wrapped manager by reference, so any
     * entries it adds appear in the caller's lists.
     */
    @Override
    public int getPreferredActivities(java.util.List<android.content.IntentFilter> arg0, java.util.List<android.content.ComponentName> arg1, java.lang.String arg2) {
        return delegate.getPreferredActivities(arg0, arg1, arg2);
    }

    @Override
    public android.content.ComponentName getHomeActivities(java.util.List<android.content.pm.ResolveInfo> arg0) {
        return delegate.getHomeActivities(arg0);
    }

    /**
     * Enabled-state setters and getters pair up on the wrapped manager, so a value set through
     * this wrapper is read back unchanged.
     */
    @Override
    public void setComponentEnabledSetting(android.content.ComponentName arg0, int arg1, int arg2) {
        delegate.setComponentEnabledSetting(arg0, arg1, arg2);
    }

    @Override
    public int getComponentEnabledSetting(android.content.ComponentName arg0) {
        return delegate.getComponentEnabledSetting(arg0);
    }

    @Override
    public void setApplicationEnabledSetting(java.lang.String arg0, int arg1, int arg2) {
        delegate.setApplicationEnabledSetting(arg0, arg1, arg2);
    }

    @Override
    public int getApplicationEnabledSetting(java.lang.String arg0) {
        return delegate.getApplicationEnabledSetting(arg0);
    }

    @Override
    public void flushPackageRestrictionsAsUser(int arg0) {
        delegate.flushPackageRestrictionsAsUser(arg0);
    }

    /**
     * Hidden-state setting and reading for the given user both pass through.
     */
    @Override
    public boolean setApplicationHiddenSettingAsUser(java.lang.String arg0, boolean arg1, android.os.UserHandle arg2) {
        return delegate.setApplicationHiddenSettingAsUser(arg0, arg1, arg2);
    }

    @Override
    public boolean getApplicationHiddenSettingAsUser(java.lang.String arg0, android.os.UserHandle arg1) {
        return delegate.getApplicationHiddenSettingAsUser(arg0, arg1);
    }

    /**
     * Reports the wrapped manager's safe-mode flag.
     */
    @Override
    public boolean isSafeMode() {
        return delegate.isSafeMode();
    }

    /**
     * Registered on the wrapped manager. Removal through this wrapper reaches the same instance,
     * so add and remove calls pair up.
     */
    @Override
    public void addOnPermissionsChangeListener(android.content.pm.PackageManager.OnPermissionsChangedListener arg0) {
        delegate.addOnPermissionsChangeListener(arg0);
    }

    @Override
    public void removeOnPermissionsChangeListener(android.content.pm.PackageManager.OnPermissionsChangedListener arg0) {
        delegate.removeOnPermissionsChangeListener(arg0);
    }

    /**
     * Key-set lookups and signature checks use the wrapped manager's records for the named
     * package.
     */
    @Override
    public android.content.pm.KeySet getKeySetByAlias(java.lang.String arg0, java.lang.String arg1) {
        return delegate.getKeySetByAlias(arg0, arg1);
    }

    @Override
    public android.content.pm.KeySet getSigningKeySet(java.lang.String arg0) {
        return delegate.getSigningKeySet(arg0);
    }

    @Override
    public boolean isSignedBy(java.lang.String arg0, android.content.pm.KeySet arg1) {
        return delegate.isSignedBy(arg0, arg1);
    }

    @Override
    public boolean isSignedByExactly(java.lang.String arg0, android.content.pm.KeySet arg1) {
        return delegate.isSignedByExactly(arg0, arg1);
    }

    /**
     * Suspension state for the given user id comes from the wrapped manager.
     */
    @Override
    public boolean isPackageSuspendedForUser(java.lang.String arg0, int arg1) {
        return delegate.isPackageSuspendedForUser(arg0, arg1);
    }

    @Override
    public void setApplicationCategoryHint(java.lang.String arg0, int arg1) {
        delegate.setApplicationCategoryHint(arg0, arg1);
    }

    /**
     * Move status and move callbacks go to the wrapped manager. The Handler passed with the
     * callback decides the thread it runs on.
     */
    @Override
    public int getMoveStatus(int arg0) {
        return delegate.getMoveStatus(arg0);
    }

    @Override
    public void registerMoveCallback(android.content.pm.PackageManager.MoveCallback arg0, android.os.Handler arg1) {
        delegate.registerMoveCallback(arg0, arg1);
    }

    @Override
    public void unregisterMoveCallback(android.content.pm.PackageManager.MoveCallback arg0) {
        delegate.unregisterMoveCallback(arg0);
    }

    /**
     * The move request id is the wrapped manager's; pass it to getMoveStatus to follow the move.
     */
    @Override
    public int movePackage(java.lang.String arg0, android.os.storage.VolumeInfo arg1) {
        return delegate.movePackage(arg0, arg1);
    }

    /**
     * Volume queries use the caller's ApplicationInfo as given.
     */
    @Override
    public android.os.storage.VolumeInfo getPackageCurrentVolume(android.content.pm.ApplicationInfo arg0) {
        return delegate.getPackageCurrentVolume(arg0);
    }

    @Override
    public java.util.List<android.os.storage.VolumeInfo> getPackageCandidateVolumes(android.content.pm.ApplicationInfo arg0) {
        return delegate.getPackageCandidateVolumes(arg0);
    }

    @Override
    public int movePrimaryStorage(android.os.storage.VolumeInfo arg0) {
        return delegate.movePrimaryStorage(arg0);
    }

    @Override
    public android.os.storage.VolumeInfo getPrimaryStorageCurrentVolume() {
        return delegate.getPrimaryStorageCurrentVolume();
    }

    @Override
    public java.util.List<android.os.storage.VolumeInfo> getPrimaryStorageCandidateVolumes() {
        return delegate.getPrimaryStorageCandidateVolumes();
    }

    /**
     * Device and upgrade queries return the wrapped manager's answer unchanged.
     */
    @Override
    public android.content.pm.VerifierDeviceIdentity getVerifierDeviceIdentity() {
        return delegate.getVerifierDeviceIdentity();
    }

    @Override
    public boolean isUpgrade() {
        return delegate.isUpgrade();
    }

    /**
     * Returns the wrapped manager's installer object, so sessions opened on it never pass through
     * this wrapper.
     */
    @Override
    public android.content.pm.PackageInstaller getPackageInstaller() {
        return delegate.getPackageInstaller();
    }

    /**
     * Cross-profile filters are added and cleared on the wrapped manager with the user ids given.
     */
    @Override
    public void addCrossProfileIntentFilter(android.content.IntentFilter arg0, int arg1, int arg2, int arg3) {
        delegate.addCrossProfileIntentFilter(arg0, arg1, arg2, arg3);
    }

    @Override
    public void clearCrossProfileIntentFilters(int arg0) {
        delegate.clearCrossProfileIntentFilters(arg0);
    }

    /**
     * Item icons are loaded from the caller's PackageItemInfo and ApplicationInfo, badged or
     * unbadged as the method name chosen decides.
     */
    @Override
    public android.graphics.drawable.Drawable loadItemIcon(android.content.pm.PackageItemInfo arg0, android.content.pm.ApplicationInfo arg1) {
        return delegate.loadItemIcon(arg0, arg1);
    }

    @Override
    public android.graphics.drawable.Drawable loadUnbadgedItemIcon(android.content.pm.PackageItemInfo arg0, android.content.pm.ApplicationInfo arg1) {
        return delegate.loadUnbadgedItemIcon(arg0, arg1);
    }

    /**
     * Availability, install reason and install permission come from the wrapped manager without
     * any change.
     */
    @Override
    public boolean isPackageAvailable(java.lang.String arg0) {
        return delegate.isPackageAvailable(arg0);
    }

    @Override
    public int getInstallReason(java.lang.String arg0, android.os.UserHandle arg1) {
        return delegate.getInstallReason(arg0, arg1);
    }

    @Override
    public boolean canRequestPackageInstalls() {
        return delegate.canRequestPackageInstalls();
    }

    /**
     * Returns the wrapped manager's component, which may be null when it has none.
     */
    @Override
    public android.content.ComponentName getInstantAppResolverSettingsComponent() {
        return delegate.getInstantAppResolverSettingsComponent();
    }

    @Override
    public android.content.ComponentName getInstantAppInstallerComponent() {
        return delegate.getInstantAppInstallerComponent();
    }

    @Override
    public java.lang.String getInstantAppAndroidId(java.lang.String arg0, android.os.UserHandle arg1) {
        return delegate.getInstantAppAndroidId(arg0, arg1);
    }

    /**
     * The callback is handed on as is, so it fires from the wrapped manager when registration
     * completes.
     */
    @Override
    public void registerDexModule(java.lang.String arg0, android.content.pm.PackageManager.DexModuleRegisterCallback arg1) {
        delegate.registerDexModule(arg0, arg1);
    }
}
