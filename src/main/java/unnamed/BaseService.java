package unnamed;

import android.app.Service;

/**
 * Base class for services.
 */
public abstract class BaseService extends Service {
}
