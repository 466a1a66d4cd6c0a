// Stand-in for the game network library (not served by any registry): the class a request's answer is read as.
package com.example.game.network.entiy

class ModulesClazz<T>(val clazz: Class<T>)
