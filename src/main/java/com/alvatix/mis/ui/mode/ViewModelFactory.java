/*
 * Builds the package's ViewModels for ViewModelProvider. create tests the requested class against
 * a fixed chain of known classes, then returns a new instance of the first match or throws if none
 * matches.
 */
package com.alvatix.mis.ui.mode;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public class ViewModelFactory implements ViewModelProvider.Factory {

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // isAssignableFrom is true when modelClass is the listed class or a supertype of it. For
        // example, asking for ViewModel.class matches this first branch and returns a
        // LoginViewModel.
        if (modelClass.isAssignableFrom(LoginViewModel.class)) {
            return (T) new LoginViewModel();
        } else if (modelClass.isAssignableFrom(PersonalViewModel.class)) {
            return (T) new PersonalViewModel();
        } else if (modelClass.isAssignableFrom(ChangePasswordViewModel.class)) {
            return (T) new ChangePasswordViewModel();
        } else if (modelClass.isAssignableFrom(HomeViewModel.class)) {
            return (T) new HomeViewModel();
        } else if (modelClass.isAssignableFrom(MainViewModel.class)) {
            return (T) new MainViewModel();
        } else if (modelClass.isAssignableFrom(ContactViewModel.class)) {
            return (T) new ContactViewModel();
        } else if (modelClass.isAssignableFrom(PersonalEditViewModel.class)) {
            return (T) new PersonalEditViewModel();
        } else if (modelClass.isAssignableFrom(WorkBenchViewModel.class)) {
            return (T) new WorkBenchViewModel();
        } else if (modelClass.isAssignableFrom(MessageCenterViewModel.class)) {
            return (T) new MessageCenterViewModel();
        } else if (modelClass.isAssignableFrom(ReboundViewModel.class)) {
            return (T) new ReboundViewModel();
        } else if (modelClass.isAssignableFrom(StrengthConcreteModel.class)) {
            return (T) new StrengthConcreteModel();
        } else if (modelClass.isAssignableFrom(EatIntentionViewModel.class)) {
            return (T) new EatIntentionViewModel();
        }  else if (modelClass.isAssignableFrom(EatIntentionSettingsViewModel.class)) {
            return (T) new EatIntentionSettingsViewModel();
        } else {
            // A class not in the chain ends here, and so does a subclass of a listed one. Each new
            // ViewModel therefore needs its own branch above this line.
            throw new IllegalArgumentException("Unknown ViewModel class");
        }
    }
}
