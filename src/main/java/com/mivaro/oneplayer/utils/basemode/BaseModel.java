package com.mivaro.oneplayer.utils.basemode;

import java.io.Serializable;

/**
 * Base of the player SDK's request and user models.
 */
public class BaseModel implements Serializable {
}
