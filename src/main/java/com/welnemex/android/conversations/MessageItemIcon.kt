/*
 * Declares message item icons as a three-way coproduct of Attr, Icon and Author.
 */
package com.welnemex.android.conversations

import com.welnemex.android.coproduct.Coproduct
import com.welnemex.android.coproduct.Coproduct3
import com.welnemex.conversations.author.model.Author

@Coproduct
sealed class MessageItemIcon : Coproduct3<Attr, Icon, Author>
