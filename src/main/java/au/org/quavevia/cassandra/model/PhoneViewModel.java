/*
 * Holds the current Phone in LiveData so observers, such as screens, see each update. Use setPhone
 * on the main thread, as LiveData.setValue requires.
 */
package au.org.quavevia.cassandra.model;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class PhoneViewModel extends ViewModel {

    private final MutableLiveData<Phone> phoneData = new MutableLiveData<>();

    public LiveData<Phone> getLiveData() {
        return phoneData;
    }

    /**
     * Null until setPhone has been called.
     */
    public Phone getPhone() {
        return phoneData.getValue();
    }

    public void setPhone(Phone phone) {
        phoneData.setValue(phone);
    }
}
