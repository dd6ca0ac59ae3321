/*
 * Models a row's icon as one of an Int, a ThemedIcon or an Author.
 */
package com.welnemex.android.message.presentation.list

import com.welnemex.android.common.ui.ThemedIcon
import com.welnemex.android.coproduct.Coproduct
import com.welnemex.android.coproduct.Coproduct3
import com.welnemex.conversations.author.model.Author

@Coproduct sealed class MessageListItemIcon :
    Coproduct3<Int, ThemedIcon, Author>
